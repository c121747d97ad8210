package host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.spring.ProcessEngineFactoryBean;
import org.activiti.spring.SpringProcessEngineConfiguration;
import org.h2.jdbcx.JdbcConnectionPool;
import org.hibernate.SessionFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.util.StreamUtils;
import org.springframework.web.multipart.support.StandardServletMultipartResolver;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.view.InternalResourceViewResolver;

import com.xdja.pams.common.basecontroler.BaseControler;

/**
 * Host stand-in: the host's Spring configuration: the file-backed H2 database (Oracle mode) shared
 * by Hibernate and the Activiti engine, seed data for a new database, the message bundle, views,
 * uploads and the sign-in check of the web pages. Settings (system properties): pams.data, the
 * data folder (default ./data), and port, the HTTP port the notify service's setting points at.
 */
@Configuration
@EnableWebMvc
@EnableTransactionManagement
@ComponentScan({"pams.function.guiyang", "com.xdja.pams", "host"})
public class HostConfig implements WebMvcConfigurer {
	private final File dataDir = new File(System.getProperty("pams.data", "data")).getAbsoluteFile();
	private final boolean newDatabase = !new File(dataDir, "pams.mv.db").exists();

	@Bean
	public DataSource dataSource() {
		return JdbcConnectionPool.create("jdbc:h2:file:" + new File(dataDir, "pams").getPath() + ";MODE=Oracle", "sa", "");
	}

	@Bean
	public LocalSessionFactoryBean sessionFactory(DataSource dataSource) {
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setPackagesToScan("pams.function.guiyang.entity", "com.xdja.pams", "host");
		Properties properties = new Properties();
		properties.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		properties.put("hibernate.hbm2ddl.auto", "update");
		factory.setHibernateProperties(properties);
		factory.setPhysicalNamingStrategy(new SnakeCaseNamingStrategy());
		return factory;
	}

	@Bean
	public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
		return new HibernateTransactionManager(sessionFactory);
	}

	/**
	 * Loads the seed data into a new database, once Hibernate has made its tables; at every start,
	 * points the notify service's setting at this start's port.
	 */
	@Bean
	public Object seedData(DataSource dataSource, SessionFactory sessionFactory) throws Exception {
		try (Connection connection = dataSource.getConnection(); PreparedStatement update = connection.prepareStatement(
				"update t_system_config set value = regexp_replace(value, '^http://localhost:[0-9]+/', ?) where code = 'fjms_notice_url'")) {
			if (newDatabase) {
				String sql = StreamUtils.copyToString(new ClassPathResource("seed.sql").getInputStream(), StandardCharsets.UTF_8)
						.replace("@FILES@", new File(dataDir, "files").getPath().replace("'", "''"));
				ScriptUtils.executeSqlScript(connection, new ByteArrayResource(sql.getBytes(StandardCharsets.UTF_8)));
			}
			update.setString(1, "http://localhost:" + System.getProperty("port", "8080") + "/");
			update.executeUpdate();
		}
		return "seeded";
	}

	@Bean
	public SpringProcessEngineConfiguration processEngineConfiguration(DataSource dataSource,
			HibernateTransactionManager transactionManager, Object seedData) {
		SpringProcessEngineConfiguration configuration = new SpringProcessEngineConfiguration();
		configuration.setDataSource(dataSource);
		configuration.setTransactionManager(transactionManager);
		configuration.setDatabaseSchemaUpdate("true");
		configuration.setJobExecutorActivate(false);
		configuration.setDeploymentResources(new ClassPathResource[] {new ClassPathResource("personPlatform.bpmn20.xml")});
		return configuration;
	}

	@Bean
	public ProcessEngineFactoryBean processEngine(SpringProcessEngineConfiguration configuration) {
		ProcessEngineFactoryBean factory = new ProcessEngineFactoryBean();
		factory.setProcessEngineConfiguration(configuration);
		return factory;
	}

	@Bean
	public RepositoryService repositoryService(ProcessEngine engine) {
		return engine.getRepositoryService();
	}

	@Bean
	public RuntimeService runtimeService(ProcessEngine engine) {
		return engine.getRuntimeService();
	}

	@Bean
	public TaskService taskService(ProcessEngine engine) {
		return engine.getTaskService();
	}

	@Bean
	public HistoryService historyService(ProcessEngine engine) {
		return engine.getHistoryService();
	}

	@Bean
	public IdentityService identityService(ProcessEngine engine) {
		return engine.getIdentityService();
	}

	@Bean
	public ResourceBundleMessageSource message() {
		ResourceBundleMessageSource source = new ResourceBundleMessageSource();
		source.setBasename("messages");
		source.setDefaultEncoding("UTF-8");
		return source;
	}

	@Bean
	public StandardServletMultipartResolver multipartResolver() {
		return new StandardServletMultipartResolver();
	}

	@Bean
	public InternalResourceViewResolver viewResolver() {
		return new InternalResourceViewResolver("/WEB-INF/views/", ".jsp");
	}

	/** Web pages need a signed-in person; the client API, sign-in and outside-service stand-ins do not. */
	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		registry.addInterceptor(new HandlerInterceptor() {
			@Override
			public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
				if (request.getSession().getAttribute(BaseControler.OPERATOR) == null) {
					response.sendRedirect(request.getContextPath() + "/login.do");
					return false;
				}
				return true;
			}
		}).addPathPatterns("/**").excludePathPatterns("/personplatformapi/**", "/login.do", "/fjms/**");
	}
}
