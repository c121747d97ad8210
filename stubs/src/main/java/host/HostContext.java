package host;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Host stand-in: hands the application's beans to the static clients of outside services.
 */
@Component
public class HostContext implements ApplicationContextAware {
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static <T> T bean(Class<T> type) {
		return context.getBean(type);
	}
}
