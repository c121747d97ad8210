package pams.function.guiyang.service;

/** 
 * 贵阳组织机构树 
 */
public interface GyCommonTreeService {

	/**
	 * 获取组织机构树
	 * @param controlDeps
	 * @return String
	 */
	public String getDepJson(String controlDeps);

}
