/*
 * Turns the code-table entries of one type into maps holding only the code and the name, for
 * callers that want plain maps instead of entities.
 */
package pams.function.guiyang.service.impl;

import com.xdja.pams.syms.dao.CommonCodeDao;
import com.xdja.pams.syms.entity.CommonCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.guiyang.service.GyCommonCodePbService;

/** 
 * 码表实现类
 */
@Service
public class GyCommonCodePbServiceImpl implements GyCommonCodePbService {
	
	@Autowired
	private CommonCodeDao commonCodeDao;

	@Override
	public List<Map<String, Object>> getApplyType(String type) {
		
		List<CommonCode> list=commonCodeDao.queryByType(type);
		List<Map<String,Object>> mapList=new ArrayList<Map<String,Object>>();
		// A null or empty DAO result returns null, not an empty list, so callers must check for
		// null.
		if(list!=null&&list.size()>0){
			for(CommonCode information:list){
				// Each map holds exactly the two keys "code" and "name", hence the initial
				// capacity of 2.
				Map<String,Object> map=new HashMap<String,Object>(2);
				map.put("code", information.getCode());
				map.put("name", information.getName());
				mapList.add(map);
			}
		}else{
			return null;
		}
		return mapList;
	}

	

	
}
