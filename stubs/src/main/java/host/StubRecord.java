package host;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * Host stand-in: what the stand-ins of outside services were handed (table t_stub_record):
 * kind names the service (certRevoke, enaasDelete, terminalReport, operateLog, fjmsChange,
 * fjAperson), ref the key it was about, content the rest as JSON.
 */
@Entity
@Table(name = "t_stub_record")
public class StubRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;
	private String kind;
	private String ref;
	private String content;
	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate;

	public StubRecord() {
	}

	public StubRecord(String kind, String ref, String content) {
		this.kind = kind;
		this.ref = ref;
		this.content = content;
		this.createDate = new Date();
	}
}
