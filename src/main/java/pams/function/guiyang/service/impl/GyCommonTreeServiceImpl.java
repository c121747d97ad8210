/*
 * Builds a JSON tree of departments for a comma-separated list of department ids. getDepJson
 * fetches a department list for each distinct id. It takes out the department whose id matches as
 * a root and pools the rest. buildDepartmentTree then attaches children recursively by matching
 * parentID against the pool.
 */
package pams.function.guiyang.service.impl;

import com.xdja.pams.bims.entity.Department;
import com.xdja.pams.bims.service.DepManageService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.activiti.engine.impl.util.json.JSONArray;
import org.activiti.engine.impl.util.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.guiyang.service.GyCommonTreeService;

@Service
public class GyCommonTreeServiceImpl implements GyCommonTreeService {
	
	@Autowired
	private DepManageService depService;

	@Override
	public String getDepJson(String controlDeps) {
		
		// A null controlDeps throws NullPointerException. Because a HashSet drops duplicates
		// without keeping order, the order of the roots is not fixed.
		String[] contrlDepsArray = controlDeps.split(",");
		// 去重
		Set<String> depIdSet = new HashSet<String>(Arrays.asList(contrlDepsArray));
		List<Department> rootDepList = new ArrayList<Department>();
		List<Department> allDepartments = new ArrayList<Department>();
		for(String depId : depIdSet){
			List<Department> depList = depService.getAllDepartments(depId);
			for(Department department : depList){
				// The matching department is removed so that it is not also pooled as a possible
				// child. The break stops the loop right after the removal, so iteration never
				// continues over the changed list. If no department matches, no root is added for
				// that id, but its list is still pooled.
				if(depId.equals(department.getId())){
					rootDepList.add(department);
					depList.remove(department);
					break;
				}
			}
			allDepartments.addAll(depList);
		}
		JSONArray jsonArray = buildDepartmentTree(rootDepList,allDepartments);
		return null != jsonArray ? jsonArray.toString() : "";
	}
	
	
	 /**
     * 递归构建树
     * 
     * @param departments 当前部门
     * @param allDepartments 资源部门
     * @return
     */
    private JSONArray buildDepartmentTree(List<Department> departments, List<Department> allDepartments) {
        // Children of a node are every pooled department whose parentID equals the node's id. Each
        // node scans the whole pool, and a null parentID throws. Example: root A with pool
        // B(parent A) and C(parent B) gives A with children [B], and B with children [C]. Nodes
        // without children get no "children" key.
        JSONArray jsonArray = new JSONArray();
        if (null != departments) {
            for (int i = 0; i < departments.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", departments.get(i).getId());
                jsonObject.put("text", departments.get(i).getName());
                jsonObject.put("code", departments.get(i).getCode());
                jsonObject.put("state", "open");
                List<Department> childDepartment = new ArrayList<Department>();
                for (Department entity : allDepartments) {
                    if (entity.getParentID().equals(departments.get(i).getId())) {
                        childDepartment.add(entity);
                    }
                }
                if (childDepartment.size() > 0) {
                    jsonObject.put("children", buildDepartmentTree(childDepartment, allDepartments));
                }
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }

	

}
