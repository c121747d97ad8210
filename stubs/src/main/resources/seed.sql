-- Host stand-in: seed data of a new database (departments, persons, workflow groups, code tables,
-- settings, carrier entries, menus). @FILES@ is replaced by the attachment folder under the data
-- folder; HostConfig points fjms_notice_url at the port of each start.
insert into t_department (id, name, code, parent_id, flag) values ('8888888888', '市公安局', '520100', '0', '0');
insert into t_department (id, name, code, parent_id, flag) values ('dep-yy', '云岩分局', '520102', '8888888888', '0');
insert into t_department (id, name, code, parent_id, flag) values ('dep-nm', '南明分局', '520103', '8888888888', '0');
insert into t_department (id, name, code, parent_id, flag) values ('dep-zhl', '中华路派出所', '520102001', 'dep-yy', '0');

insert into t_person (id, name, code, identifier, police, position, sex, office_phone, person_type, flag, dep_id, control_deps) values ('p-officer1', '张明', '100001', '520102199001011234', '01', '01', '1', '13800000001', '1', '0', 'dep-zhl', null);
insert into t_person (id, name, code, identifier, police, position, sex, office_phone, person_type, flag, dep_id, control_deps) values ('p-officer2', '李华', '100002', '520103199102021234', '02', '01', '2', '13800000002', '1', '0', 'dep-nm', null);
insert into t_person (id, name, code, identifier, police, position, sex, office_phone, person_type, flag, dep_id, control_deps) values ('p-officer3', '王强', '100003', '520102198803031234', '01', '02', '1', '13800000003', '1', '0', 'dep-zhl', null);
insert into t_person (id, name, code, identifier, police, position, sex, office_phone, person_type, flag, dep_id, control_deps) values ('p-officer4', '赵磊', '100004', '520103198904041234', '02', '01', '1', '13800000004', '1', '0', 'dep-nm', null);
insert into t_person (id, name, code, identifier, police, position, sex, office_phone, person_type, flag, dep_id, control_deps) values ('p-first', '初审员', '200001', '520100198001011111', '01', '02', '1', '13900000001', '1', '0', '8888888888', '8888888888');
insert into t_person (id, name, code, identifier, police, position, sex, office_phone, person_type, flag, dep_id, control_deps) values ('p-final', '终审员', '200002', '520100198002022222', '01', '02', '2', '13900000002', '1', '0', '8888888888', '8888888888');

insert into t_workflow_group (id, group_code, person_id, dep_id) values ('wg-1', 'firstAuditUsers', 'p-first', null);
insert into t_workflow_group (id, group_code, person_id, dep_id) values ('wg-2', 'finalAuditUsers', 'p-final', null);

insert into t_terminal (id, terminalname, terminalband, terminalos, terminaltype, binding_state) values ('t-officer3', 'Mate 60', '1', '1', '1', '1');
insert into t_terminal (id, terminalname, terminalband, terminalos, terminaltype, binding_state) values ('t-officer3-key', 'Mate 60', '1', '1', '1', '0');
insert into t_terminal (id, terminalname, terminalband, terminalos, terminaltype, binding_state) values ('t-officer4', 'Redmi K70', '2', '1', '1', '1');
insert into t_device (id, person_id, type, state, use_type, comm_type, alg_type, hard_no, imsi, apply_date, write_card_date, terminal_id) values ('dev-officer3-tf', 'p-officer3', '3', '3', '0', '1', '1', 'TF20260001', '460001234567890', TIMESTAMP '2026-01-05 09:00:00', TIMESTAMP '2026-01-06 09:00:00', 't-officer3');
insert into t_device (id, person_id, type, state, use_type, comm_type, alg_type, hard_no, apply_date, write_card_date, terminal_id) values ('dev-officer3-key', 'p-officer3', '2', '3', '1', '2', '2', 'UK20260001', TIMESTAMP '2026-01-05 09:00:00', TIMESTAMP '2026-01-06 09:00:00', 't-officer3-key');
insert into t_device (id, person_id, type, state, use_type, comm_type, alg_type, hard_no, apply_date, write_card_date, terminal_id) values ('dev-officer4-tf', 'p-officer4', '3', '3', '0', '3', '1', null, TIMESTAMP '2026-02-01 09:00:00', TIMESTAMP '2026-02-02 09:00:00', 't-officer4');

insert into t_dinfo (yys, url, is_sm2, dev_card_no, dev_password) values ('1', 'ca-mobile', '0', 'DEV0001', 'devpass1');
insert into t_dinfo (yys, url, is_sm2, dev_card_no, dev_password) values ('2', 'ca-unicom', '1', 'DEV0002', 'devpass2');
insert into t_dinfo (yys, url, is_sm2, dev_card_no, dev_password) values ('3', 'ca-telecom', '0', 'DEV0003', 'devpass3');

insert into t_system_config (code, value) values ('mjgzptFilePath', '@FILES@');
insert into t_system_config (code, value) values ('enaas_use', '0');
insert into t_system_config (code, value) values ('enaas_sysid', 'pams');
insert into t_system_config (code, value) values ('fjms_notice_use', '1');
insert into t_system_config (code, value) values ('fjms_notice_url', 'http://localhost:8080/fjms/third/pamsNotifyControl/personChange.do');

insert into t_stub_record (id, kind, ref, content, create_date) values ('fj-1', 'fjAperson', 'p-officer1', '辅警甲', CURRENT_TIMESTAMP);
insert into t_stub_record (id, kind, ref, content, create_date) values ('fj-2', 'fjAperson', 'p-officer1', '辅警乙', CURRENT_TIMESTAMP);

insert into t_common_code (id, type, code, name, sort_no) values ('c-at-1', 'PERSON_PLATFORM_APPLY_TYPE', '1', '领取', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-at-2', 'PERSON_PLATFORM_APPLY_TYPE', '2', '报废', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-at-3', 'PERSON_PLATFORM_APPLY_TYPE', '3', '丢失', 3);
insert into t_common_code (id, type, code, name, sort_no) values ('c-at-4', 'PERSON_PLATFORM_APPLY_TYPE', '4', '退役', 4);
insert into t_common_code (id, type, code, name, sort_no) values ('c-at-5', 'PERSON_PLATFORM_APPLY_TYPE', '5', '退警', 5);
insert into t_common_code (id, type, code, name, sort_no) values ('c-dt-2', 'PERSON_PLATFORM_DEVICE_TYPE', '2', 'USBKey', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-dt-3', 'PERSON_PLATFORM_DEVICE_TYPE', '3', 'TF卡', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-dt-4', 'PERSON_PLATFORM_DEVICE_TYPE', '4', '内置安全卡', 3);
insert into t_common_code (id, type, code, name, sort_no) values ('c-dt-5', 'PERSON_PLATFORM_DEVICE_TYPE', '5', '手机', 4);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2000-1', '2000', '1', 'SIM卡', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2000-2', '2000', '2', 'USBKey', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2000-3', '2000', '3', 'TF卡', 3);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2000-4', '2000', '4', 'ACE卡', 4);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2000-5', '2000', '5', '手机', 5);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2001-0', '2001', '0', '待审批', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2001-1', '2001', '1', '已撤销', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2001-3', '2001', '3', '使用中', 3);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2001-4', '2001', '4', '已挂失', 4);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2001-6', '2001', '6', '待发放', 5);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2001-11', '2001', '11', '已吊销', 6);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2011-1', '2011', '01', '科员', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2011-2', '2011', '02', '科长', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2012-1', '2012', '01', '治安', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2012-2', '2012', '02', '刑侦', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2015-1', '2015', '1', '中国移动', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2015-2', '2015', '2', '中国联通', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2015-3', '2015', '3', '中国电信', 3);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2020-1', '2020', '1', '手机', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2020-2', '2020', '2', '平板', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2021-1', '2021', '1', '华为', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2021-2', '2021', '2', '小米', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2022-1', '2022', '1', 'Android', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-2022-2', '2022', '2', 'iOS', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-sex-1', 'sex', '1', '男', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-sex-2', 'sex', '2', '女', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-cs-0', 'contentState', '0', '待审批', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-cs-1', 'contentState', '1', '审批通过', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-cs-2', 'contentState', '2', '退回', 3);
insert into t_common_code (id, type, code, name, sort_no) values ('c-cs-9', 'contentState', '9', '未提交', 4);
insert into t_common_code (id, type, code, name, sort_no) values ('c-ht-1', 'hitchfeedback_type', '1', '软件故障', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-ht-2', 'hitchfeedback_type', '2', '硬件故障', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-hs-0', 'hitchfeedback_state', '0', '待处理', 1);
insert into t_common_code (id, type, code, name, sort_no) values ('c-hs-1', 'hitchfeedback_state', '1', '处理中', 2);
insert into t_common_code (id, type, code, name, sort_no) values ('c-hs-2', 'hitchfeedback_state', '2', '已解决', 3);
insert into t_common_code (id, type, code, name, sort_no) values ('c-hs-3', 'hitchfeedback_state', '3', '未解决', 4);

insert into t_menu (id, menu_code, menu_name, menu_link_page, url, sort_no) values ('m01', 'PP_DEVICE_APPROVE', '设备申领审批', 'personplatform/device/default/index', '/personplatform/approve/index.do', 1);
insert into t_menu (id, menu_code, menu_name, menu_link_page, url, sort_no) values ('m02', 'PP_PERSON_APPROVE', '信息变更审批', 'personplatform/personedit/default/index', '/personplatform/personeditapprove/index.do', 2);
insert into t_menu (id, menu_code, menu_name, menu_link_page, url, sort_no) values ('m03', 'PP_LEAVE_RECORD', '离职记录', 'personplatform/personedit/default/leaveRecordIndex', '/personplatform/personeditapprove/leaveRecordIndex.do', 3);
insert into t_menu (id, menu_code, menu_name, menu_link_page, url, sort_no) values ('m04', 'PP_DEVICE_REPORT', '设备统计', 'personplatform/report/default/deviceReport', '/personplatform/DeviceReportController/index.do', 4);
insert into t_menu (id, menu_code, menu_name, menu_link_page, url, sort_no) values ('m05', 'PP_TF_REPORT', 'TF卡使用报表', 'personplatform/report/default/tfReport', '/personplatform/DeviceReportController/tFIndex.do', 5);
insert into t_menu (id, menu_code, menu_name, menu_link_page, url, sort_no) values ('m06', 'PP_USBKEY_REPORT', 'USBKEY使用报表', 'personplatform/report/default/usbReport', '/personplatform/DeviceReportController/uSBIndex.do', 6);
insert into t_menu (id, menu_code, menu_name, menu_link_page, url, sort_no) values ('m07', 'PP_TERMINAL_REPORT', '游离终端使用报表', 'personplatform/report/default/phoneTerminalReport', '/personplatform/DeviceReportController/phoneTerminalIndex.do', 7);
insert into t_menu (id, menu_code, menu_name, menu_link_page, url, sort_no) values ('m08', 'PP_REVOKE_CARD', '吊销记录', 'personplatform/report/default/revokeCard', '/personplatform/DeviceReportController/revokeCardIndex.do', 8);
insert into t_menu (id, menu_code, menu_name, menu_link_page, url, sort_no) values ('m09', 'PP_APPLY_REPORT', '审批报表', 'personplatform/applyreport/default/index', '/personplatform/ApplyReportController/index.do', 9);
insert into t_menu (id, menu_code, menu_name, menu_link_page, url, sort_no) values ('m10', 'PP_HITCH_FEEDBACK', '故障反馈', 'personplatform/hitchfeedback/default/index', '/personplatform/HitchFeedbackController/index.do', 10);

-- issues 4 and 8 (department subtrees, reports and records): 白云分局 and three stations below it;
-- p-officer5 holds an issued TF card and USBKey, p-officer6 an issued TF card, built-in card and phone
insert into t_department (id, name, code, parent_id, flag) values ('dep-by', '白云分局', '520113', '8888888888', '0');
insert into t_department (id, name, code, parent_id, flag) values ('dep-by1', '艳山红派出所', '520113001', 'dep-by', '0');
insert into t_department (id, name, code, parent_id, flag) values ('dep-by2', '都拉派出所', '520113002', 'dep-by', '0');
insert into t_department (id, name, code, parent_id, flag) values ('dep-by3', '沙文派出所', '520113003', 'dep-by', '0');
insert into t_person (id, name, code, identifier, police, position, sex, office_phone, person_type, flag, dep_id, control_deps) values ('p-officer5', '钱进', '100005', '520113199005051234', '01', '01', '1', '13800000005', '1', '0', 'dep-by1', null);
insert into t_person (id, name, code, identifier, police, position, sex, office_phone, person_type, flag, dep_id, control_deps) values ('p-officer6', '周亮', '100006', '520113199106061234', '02', '01', '1', '13800000006', '1', '0', 'dep-by2', null);
insert into t_terminal (id, terminalname, terminalband, terminalos, terminaltype, binding_state) values ('t-officer5-tf', 'Mate 60', '1', '1', '1', '0');
insert into t_terminal (id, terminalname, terminalband, terminalos, terminaltype, binding_state) values ('t-officer5-key', 'Mate 60', '1', '1', '1', '0');
insert into t_terminal (id, terminalname, terminalband, terminalos, terminaltype, binding_state) values ('t-officer6-tf', 'Mate 60', '1', '1', '1', '0');
insert into t_terminal (id, terminalname, terminalband, terminalos, terminaltype, binding_state) values ('t-officer6-phone', 'Mate 60', '1', '1', '1', '0');
insert into t_terminal (id, terminalname, terminalband, terminalos, terminaltype, binding_state) values ('t-officer6-card', 'Mate 60', '1', '1', '1', '0');
insert into t_device (id, person_id, type, state, use_type, comm_type, alg_type, hard_no, apply_date, write_card_date, terminal_id) values ('dev-officer5-tf', 'p-officer5', '3', '3', '0', '1', '1', 'TF20260005', TIMESTAMP '2026-03-02 09:00:00', TIMESTAMP '2026-03-03 09:00:00', 't-officer5-tf');
insert into t_device (id, person_id, type, state, use_type, comm_type, alg_type, hard_no, apply_date, write_card_date, terminal_id) values ('dev-officer5-key', 'p-officer5', '2', '3', '1', '2', '2', 'UK20260005', TIMESTAMP '2026-03-02 09:00:00', TIMESTAMP '2026-03-03 09:00:00', 't-officer5-key');
insert into t_device (id, person_id, type, state, use_type, comm_type, alg_type, hard_no, apply_date, write_card_date, terminal_id) values ('dev-officer6-tf', 'p-officer6', '3', '3', '0', '1', '1', 'TF20260006', TIMESTAMP '2026-03-04 09:00:00', TIMESTAMP '2026-03-05 09:00:00', 't-officer6-tf');
insert into t_device (id, person_id, type, state, comm_type, apply_date, terminal_id) values ('dev-officer6-phone', 'p-officer6', '5', '3', '1', TIMESTAMP '2026-03-04 09:00:00', 't-officer6-phone');
insert into t_device (id, person_id, type, state, use_type, comm_type, alg_type, hard_no, apply_date, write_card_date, terminal_id) values ('dev-officer6-card', 'p-officer6', '4', '3', '0', '1', '1', 'SC20260006', TIMESTAMP '2026-03-04 09:00:00', TIMESTAMP '2026-03-05 09:00:00', 't-officer6-card');
