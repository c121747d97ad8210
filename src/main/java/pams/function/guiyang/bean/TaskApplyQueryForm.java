/*
 * Extends the shared query criteria with application, device, card-state, export and paging-sort
 * options. The criteria are used for to-do lists, application records and reports. Most fields are
 * strings passed through unvalidated. deviceType is a primitive int, so when it is never bound it
 * reads as 0 rather than null.
 */
package pams.function.guiyang.bean;

/**
 * 待办、申请记录和报表的查询条件
 */
public class TaskApplyQueryForm extends QueryForm {

	/**
	 * applyId narrows to a single application, and applyType selects the application kind.
	 */
	private String applyId;
	private String applyType;
	private String police;
	/**
	 * The TF-card and USB-key state filters are raw strings compared by whatever builds the query.
	 */
	private String tfState;
	private String usbkeyState;
	/**
	 * dateType selects which date the inherited operateDateFrom/operateDateTo bounds apply to; its
	 * accepted values are not fixed here.
	 */
	private String dateType;
	/**
	 * This is a string of several unit ids, separate from the single depId inherited from
	 * QueryForm.
	 */
	private String depIds;
	/**
	 * A primitive int cannot be null, so an absent parameter becomes 0, and a consumer cannot tell
	 * "no device type" from type 0.
	 */
	private int deviceType;
	/**
	 * This is the requested export format as a string, with no default here.
	 */
	private String exportFileType;
	/**
	 * sort names the column and order the direction, both passed through unchecked, alongside the
	 * inherited orderBy.
	 */
	private String sort;
	private String order;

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

	public String getPolice() {
		return police;
	}

	public void setPolice(String police) {
		this.police = police;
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

	public String getDepIds() {
		return depIds;
	}

	public void setDepIds(String depIds) {
		this.depIds = depIds;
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
}
