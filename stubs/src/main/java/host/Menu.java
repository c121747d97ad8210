package host;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Host stand-in: a menu entry of the host (table t_menu): url of the index handler and the view
 * (menuLinkPage) that handler answers.
 */
@Entity
@Table(name = "t_menu")
public class Menu implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String menuCode;
	private String menuName;
	private String menuLinkPage;
	private String url;
	private Integer sortNo;

	public String getId() {
		return id;
	}
	public String getMenuCode() {
		return menuCode;
	}
	public String getMenuName() {
		return menuName;
	}
	public String getMenuLinkPage() {
		return menuLinkPage;
	}
	public String getUrl() {
		return url;
	}
}
