package pams.function.guiyang.bean;

/**
 * 待办、申请记录和报表的查询条件
 */
public class TaskApplyQueryForm {

	private String applyId;
	private String applyType;
	private String code;
	private String name;
	private String police;
	private String state;
	private String tfState;
	private String usbkeyState;
	private String dateType;
	private String operateDateFrom;
	private String operateDateTo;
	private String depId;
	private String depIds;
	private String isContain;
	private int deviceType;
	private String exportFileType;
	private String orderBy;
	private String sort;
	private String order;
	private String controlDeps;
	private String controlPolice;

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getApplyType() {
		return applyType;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPolice() {
		return police;
	}

	public void setPolice(String police) {
		this.police = police;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTfState() {
		return tfState;
	}

	public void setTfState(String tfState) {
		this.tfState = tfState;
	}

	public String getUsbkeyState() {
		return usbkeyState;
	}

	public void setUsbkeyState(String usbkeyState) {
		this.usbkeyState = usbkeyState;
	}

	public String getDateType() {
		return dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public String getOperateDateFrom() {
		return operateDateFrom;
	}

	public void setOperateDateFrom(String operateDateFrom) {
		this.operateDateFrom = operateDateFrom;
	}

	public String getOperateDateTo() {
		return operateDateTo;
	}

	public void setOperateDateTo(String operateDateTo) {
		this.operateDateTo = operateDateTo;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getDepIds() {
		return depIds;
	}

	public void setDepIds(String depIds) {
		this.depIds = depIds;
	}

	public String getIsContain() {
		return isContain;
	}

	public void setIsContain(String isContain) {
		this.isContain = isContain;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getExportFileType() {
		return exportFileType;
	}

	public void setExportFileType(String exportFileType) {
		this.exportFileType = exportFileType;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getControlDeps() {
		return controlDeps;
	}

	public void setControlDeps(String controlDeps) {
		this.controlDeps = controlDeps;
	}

	public String getControlPolice() {
		return controlPolice;
	}

	public void setControlPolice(String controlPolice) {
		this.controlPolice = controlPolice;
	}
}
