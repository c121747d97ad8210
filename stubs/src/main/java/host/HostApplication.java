package host;

import java.io.File;

import javax.servlet.MultipartConfigElement;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.filter.CharacterEncodingFilter;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Host stand-in: starts embedded Tomcat on the port setting (system property port, default 8080)
 * with the module's views (src/main/webapp), the host's pages (stubs/src/main/webapp) and Spring
 * MVC serving *.do.
 */
public class HostApplication {
	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(System.getProperty("port", "8080"))).getServer().await();
	}

	public static Tomcat start(int port) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(new File("target/tomcat-" + port).getAbsolutePath());
		tomcat.setPort(port);
		tomcat.getConnector();
		Context context = tomcat.addWebapp("", new File("src/main/webapp").getAbsolutePath());
		((StandardJarScanner) context.getJarScanner()).setScanManifest(false);
		StandardRoot resources = new StandardRoot(context);
		resources.addPreResources(new DirResourceSet(resources, "/", new File("stubs/src/main/webapp").getAbsolutePath(), "/"));
		context.setResources(resources);

		FilterDef encoding = new FilterDef();
		encoding.setFilterName("encoding");
		encoding.setFilter(new CharacterEncodingFilter("UTF-8", true));
		context.addFilterDef(encoding);
		FilterMap encodingMap = new FilterMap();
		encodingMap.setFilterName("encoding");
		encodingMap.addURLPattern("/*");
		context.addFilterMap(encodingMap);

		AnnotationConfigWebApplicationContext spring = new AnnotationConfigWebApplicationContext();
		spring.register(HostConfig.class);
		Wrapper dispatcher = Tomcat.addServlet(context, "dispatcher", new DispatcherServlet(spring));
		dispatcher.setLoadOnStartup(1);
		dispatcher.setMultipartConfigElement(new MultipartConfigElement(""));
		context.addServletMappingDecoded("*.do", "dispatcher");

		tomcat.start();
		return tomcat;
	}
}
