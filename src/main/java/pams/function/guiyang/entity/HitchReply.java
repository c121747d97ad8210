/*
 * Persists a reply to a fault report, forming a tree in which a reply can point to an earlier
 * reply through replyId. Loading a reply eagerly loads its child replies in time order. Three
 * formula fields are filled by subqueries at load time with the replier's code, name and unit
 * name. Those formula values are read-only, and setting them in code is not written back.
 */
package pams.function.guiyang.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Formula;
import org.hibernate.annotations.GenericGenerator;

/**
 * 故障反馈回复
 */
@Entity
@Table(name = "T_HITCHREPLY")
public class HitchReply implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;

	/**
	 * hitchId ties every reply in a thread to the same fault report, whether it answers the report
	 * directly or another reply.
	 */
	private String hitchId; //故障反馈ID

	private String personId; //回复人ID

	/**
	 * replyId names the parent reply. A reply that has replies of its own appears as the parent
	 * for the rows in replys.
	 */
	private String replyId; //被回复记录ID

	@Column(length = 2000)
	private String content; //内容

	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate; //回复时间

	@OneToMany(fetch = FetchType.EAGER)
	@JoinColumn(name = "replyId", insertable = false, updatable = false)
	@OrderBy("createDate")
	private List<HitchReply> replys; //对本条的回复，按时间先后

	/**
	 * The subselect reads person_id, the column behind personId. If no matching person row exists,
	 * the value loads as null.
	 */
	@Formula("(select p.code from t_person p where p.id = person_id)")
	private String personCode;

	@Formula("(select p.name from t_person p where p.id = person_id)")
	private String personName;

	/**
	 * This joins the person to their department through dep_id. A person without a matching
	 * department yields null rather than failing the load.
	 */
	@Formula("(select d.name from t_person p, t_department d where p.id = person_id and d.id = p.dep_id)")
	private String depName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHitchId() {
		return hitchId;
	}

	public void setHitchId(String hitchId) {
		this.hitchId = hitchId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public List<HitchReply> getReplys() {
		return replys;
	}

	public void setReplys(List<HitchReply> replys) {
		this.replys = replys;
	}

	public String getPersonCode() {
		return personCode;
	}

	public void setPersonCode(String personCode) {
		this.personCode = personCode;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}
}
