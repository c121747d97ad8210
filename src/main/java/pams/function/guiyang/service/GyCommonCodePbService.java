package pams.function.guiyang.service;

import java.util.List;
import java.util.Map;

/**
 * The implementation returns null, not an empty list, when the type has no codes.
 */
public interface GyCommonCodePbService {

	/**
	 * 根据类型查询对应的字典列表
	 * @param type
	 * @return List<Map<String,Object>>
	 */
	List<Map<String, Object>> getApplyType(String type);

}
