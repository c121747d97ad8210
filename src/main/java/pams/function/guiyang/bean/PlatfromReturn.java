/*
 * Wraps an interface result as a string flag, a message and an untyped payload.
 */
package pams.function.guiyang.bean;

/**
 * 接口返回结果：flag 0 成功 1 失败
 */
public class PlatfromReturn {

	private String flag;
	private String message;
	/**
	 * Declared as Object so any result shape can be returned; callers must cast or serialise it
	 * without type help from here.
	 */
	private Object data;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
