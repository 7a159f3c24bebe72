/*
 * Starts an embedded Tomcat and serves a Spring MVC application whose handlers take client
 * datasets as a JSONArray and answer with datasets rendered as JSON. main creates the Tomcat
 * instance and a web application context for this configuration class, then maps a
 * DispatcherServlet at the root of the server. The configuration adds RuiArgumentResolver for
 * handler parameters and resolves view names to beans of the same name, so "ruiJsonView" and
 * "ruiExceptionView" name the two view beans below. Exceptions from handlers go to
 * ruiExceptionView. UserController converts the "users" and "search" datasets and returns them
 * through ruiJsonView.
 */
package alrelix.example;

import alrelix.exception.BusinessException;
import alrelix.web.ria.support.rui.model.RuiBaseModel;
import alrelix.web.ria.support.rui.resolver.RuiArgumentResolver;
import alrelix.web.ria.support.rui.util.RuiConverter;
import alrelix.web.ria.support.rui.view.RuiExceptionView;
import alrelix.web.ria.support.rui.view.RuiMappingJacksonJsonView;

import java.nio.file.Files;
import java.util.List;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.json.JSONArray;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.ViewResolverRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.handler.SimpleMappingExceptionResolver;

/**
 * RUI 지원 클래스를 내장 Tomcat 의 Spring MVC 안에서 실행하는 예제 애플리케이션입니다.
 *
 */
@Configuration
@EnableWebMvc
public class ExampleApplication implements WebMvcConfigurer {

	public static void main(String[] args) throws Exception {
		Tomcat tomcat = new Tomcat();
		// Tomcat keeps its work files under the base directory; a fresh temporary directory keeps
		// each run separate.
		tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
		// The port comes from the system property "port", for example -Dport=9090, and is 8080
		// when the property is unset.
		tomcat.setPort(Integer.getInteger("port", 8080));
		// Tomcat creates its default connector on this call, and without a connector the server
		// does not listen on the port.
		tomcat.getConnector();
		AnnotationConfigWebApplicationContext appContext = new AnnotationConfigWebApplicationContext();
		appContext.register(ExampleApplication.class);
		Context context = tomcat.addContext("", null);
		// Load-on-startup 1 initializes the dispatcher, and with it the Spring context, at server
		// start rather than on the first request.
		Tomcat.addServlet(context, "dispatcher", new DispatcherServlet(appContext)).setLoadOnStartup(1);
		context.addServletMappingDecoded("/", "dispatcher");
		tomcat.start();
		// Blocks the main thread until the server receives its shutdown command; otherwise main
		// would return right after start.
		tomcat.getServer().await();
	}

	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
		// Lets handler methods declare a JSONArray parameter; RuiWebTest shows it is filled from
		// the "dui_datasetdata" request parameter and is null when that parameter is absent.
		resolvers.add(new RuiArgumentResolver());
	}

	@Override
	public void configureViewResolvers(ViewResolverRegistry registry) {
		// Bean-name resolution is what lets the view names used by handlers and by the exception
		// resolver reach the view beans declared below.
		registry.beanName();
	}

	@Override
	public void extendHandlerExceptionResolvers(List<HandlerExceptionResolver> resolvers) {
		SimpleMappingExceptionResolver exceptionResolver = new SimpleMappingExceptionResolver();
		// With no exception mappings set, every exception this resolver handles renders the
		// ruiExceptionView bean, which RuiWebTest shows answers with status 500 and the exception
		// message.
		exceptionResolver.setDefaultErrorView("ruiExceptionView");
		resolvers.add(exceptionResolver);
	}

	/**
	 * The bean name comes from the method name, so renaming this method breaks every ModelAndView
	 * that asks for "ruiJsonView".
	 */
	@Bean
	public RuiMappingJacksonJsonView ruiJsonView() {
		return new RuiMappingJacksonJsonView();
	}

	@Bean
	public RuiExceptionView ruiExceptionView() {
		return new RuiExceptionView();
	}

	@Bean
	public MessageSourceAccessor messageSourceAccessor() {
		return new MessageSourceAccessor(new StaticMessageSource());
	}

	/**
	 * 사용자 데이터셋을 받아 다시 데이터셋으로 돌려주는 컨트롤러입니다. 설정 클래스의 멤버 클래스라 함께 등록됩니다.
	 */
	@Controller
	public static class UserController {
		@RequestMapping("/users")
		public ModelAndView users(JSONArray dataSets) {
			// A null argument means the request carried no dataset parameter; the thrown exception
			// reaches the client through ruiExceptionView.
			if (dataSets == null) {
				throw new BusinessException("no datasets were sent in dui_datasetdata");
			}
			ModelAndView mav = new ModelAndView("ruiJsonView");
			// Dataset ids are matched without regard to case (see RuiConverterTest), so a dataset
			// sent as "Users" also matches here.
			mav.addObject("users", RuiConverter.convertToVOList(dataSets, "users", User.class));
			mav.addObject("search", RuiConverter.convertToMap(dataSets, "search"));
			return mav;
		}
	}

	/**
	 * 사용자 한 건을 담는 모델 클래스입니다.
	 */
	public static class User extends RuiBaseModel {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
