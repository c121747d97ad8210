package host;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Host stand-in: one system setting (table t_system_config).
 */
@Entity
@Table(name = "t_system_config")
public class SystemConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String code;
	private String value;

	public String getValue() {
		return value;
	}
}
