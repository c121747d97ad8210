/*
 * Persists one fault report from a person, holding its type, free-text content, processing state,
 * an unread marker for replies and its creation time. The record is a plain entity with a
 * generated uuid id. Replies are stored separately and point back to it by id.
 */
package pams.function.guiyang.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * 个人客户端故障反馈
 */
@Entity
@Table(name = "T_HITCHFEEDBACK")
public class HitchFeedback implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is assigned by Hibernate's "uuid" generator on persist; other records link to it by
	 * this value.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;

	private String personId; //反馈人ID

	private String type; //反馈类型

	/**
	 * The content column is sized to 2000 characters, so longer text is rejected or cut by the
	 * database, not checked here.
	 */
	@Column(length = 2000)
	private String content; //内容

	private String state; //0 待处理 1 处理中 2 已解决

	/**
	 * Maps to column unread. The value is a string flag whose values are not fixed in this class.
	 */
	@Column(name = "unread")
	private String unRead; //回复已读标志

	/**
	 * Stored as a TIMESTAMP, keeping the full time of the report.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate; //反馈时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUnRead() {
		return unRead;
	}

	public void setUnRead(String unRead) {
		this.unRead = unRead;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
