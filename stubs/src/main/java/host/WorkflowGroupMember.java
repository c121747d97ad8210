package host;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Host stand-in: a person who works a workflow group (table t_workflow_group); depId, when set,
 * limits the member to applies from that department.
 */
@Entity
@Table(name = "t_workflow_group")
public class WorkflowGroupMember implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String groupCode;
	private String personId;
	private String depId;
}
