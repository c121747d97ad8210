/*
 * Adds nothing to PersonApply and only gives that entity a type in the bean package.
 */
package pams.function.guiyang.bean;

import pams.function.guiyang.entity.PersonApply;

public class PersonApplyBean extends  PersonApply{

}
