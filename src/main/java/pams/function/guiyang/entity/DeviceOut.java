/*
 * Persists a record of a person's move between units, keeping their id, code, name, and both the
 * original and new unit's id, code and name, plus a flag. Only setters are exposed. Because @Id
 * sits on a field, JPA uses field access and can load and store the columns without getters.
 */
package pams.function.guiyang.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 单位变更时随人流出的设备记录（待流出）
 */
@Entity
@Table(name = "T_DEVICE_OUT")
public class DeviceOut implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is generated by Hibernate's "uuid" strategy on persist, so new records should leave
	 * it null.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;

	private String personId; //人员ID

	private String personCode; //警号

	private String personName; //姓名

	/**
	 * The old and new units are each stored as id, code and name copies rather than as a relation,
	 * so later renames of a unit do not update this record.
	 */
	private String depId; //原单位ID

	private String depCode; //原单位编码

	private String depName; //原单位名称

	private String newDepId; //新单位ID

	private String newDepCode; //新单位编码

	private String newDepName; //新单位名称

	/**
	 * The flag is stored as a free string; its meaning is not defined in this class.
	 */
	private String flag;

	public void setId(String id) {
		this.id = id;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public void setPersonCode(String personCode) {
		this.personCode = personCode;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public void setDepCode(String depCode) {
		this.depCode = depCode;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public void setNewDepId(String newDepId) {
		this.newDepId = newDepId;
	}

	public void setNewDepCode(String newDepCode) {
		this.newDepCode = newDepCode;
	}

	public void setNewDepName(String newDepName) {
		this.newDepName = newDepName;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
