/*
 * Handles device lookups, certificate revocation and apply-record listing for one person, using
 * the device DAO plus configuration, code-name and person services. revokeCert reads the carrier's
 * DInfo by the device's comm type and settles the interface version and algorithm type. It then
 * calls one of two CommonDClient revoke calls, chosen by the enaas_use setting. getApplyRecord
 * turns raw DAO rows keyed by column name into display beans and translates codes into names.
 */
package pams.function.guiyang.service.impl;

import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.scms.bean.DInfo;
import com.xdja.pams.scms.entity.Device;
import com.xdja.pams.syms.service.CommonCodeService;
import com.xdja.pams.syms.service.SystemConfigService;
import com.xdja.pams.webservice.client.CommonDClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.guiyang.bean.ApplyRecordBean;
import pams.function.guiyang.dao.GyDeviceDao;
import pams.function.guiyang.service.GyDeviceService;
import pams.function.guiyang.util.GuiYangConst;

@Service
public class GyDeviceServiceImpl implements GyDeviceService {
    private static final Logger log = LoggerFactory.getLogger(GyDeviceServiceImpl.class);

    @Autowired
    private GyDeviceDao gyDeviceDao;

    @Autowired
    private SystemConfigService systemConfigService;

    @Autowired
    private CommonCodeService commonCodeService;

    @Autowired
    private UserManageService userManageService;

    @Override
    public List<Device> queryDeviceByPersonId(String personId,String deviceId) {
       return gyDeviceDao.queryDeviceByPersonId(personId, deviceId);
    }

    @Override
    public String revokeCert(Device dev) {
        // The defaults are version 2.0 and algorithm type admin. The SM2 flag from DInfo and then
        // the device's own algType may each override them, and the device value is applied last,
        // so it wins.
        String version = "2.0";// 接口版本
        String algtype = "admin";// 算法类型
        DInfo dinfo = systemConfigService.getDInfoByYYS(dev.getCommType(), null);
        //判断是什么类型的硬件
        String cardType = DInfo.covCartType(dev.getType());

        if ("1".equals(dinfo.getIsSM2())) {// 支持SM2
            version = "3.0";
            algtype = DInfo.covALgType(dev.getAlgType());
        }

        // Trace: DInfo isSM2 "1" with device algType "1" gives version 2.0, but algtype stays
        // covALgType("1") from the SM2 step, not admin. AlgType "2" gives 3.0 with the converted
        // type. A null or empty algType keeps whatever the SM2 step chose.
        if (null != dev.getAlgType() && !"".equals(dev.getAlgType())) {
            if (dev.getAlgType().equals("1")) {
                version = "2.0";
            }
            if (dev.getAlgType().equals("2")) {
                version = "3.0";
                algtype = DInfo.covALgType(dev.getAlgType());
            }

        }
        log.debug("撤销证书参数:[Url:" + dinfo.getUrl() + ",version:" + version + ",cardType:" + cardType + ",algtype:" + algtype + "]");
        String isUseEnaas = systemConfigService.getValueByCode("enaas_use");
        String rst = null;
        try {
            // When enaas_use is "1", the RA variant is called, which also sends the device's enaas
            // user id and the enaas_sysid setting. Any other value, including null, uses the plain
            // revoke call.
            if ("1".equals(isUseEnaas)) {
                rst = CommonDClient.certRevokeRA(dinfo.getUrl(), version, cardType, dev.getHardNo(), algtype, dinfo.getDevCardNo(), dinfo.getDevPassword(), dev.getEnaasUserId(), systemConfigService.getValueByCode("enaas_sysid"));
            } else {
                rst = CommonDClient.certRevoke(dinfo.getUrl(), version, cardType, dev.getHardNo(), algtype, dinfo.getDevCardNo(), dinfo.getDevPassword());
            }
            return rst;
        } catch (Exception e) {
            log.error("调用撤销证书接口失败：" + e.getMessage(), e);
            throw new RuntimeException("调用撤销证书接口失败：" + e.getMessage());
        }
    }

    @Override
    public List<ApplyRecordBean> getApplyRecord(String personCode) {
        List<Map<String,Object>> list = gyDeviceDao.getApplyRecordByPersonCode(personCode);
        List<ApplyRecordBean> applys = new ArrayList<>();
        // A null or empty DAO result makes the method return null rather than an empty list.
        if(list != null && list.size() > 0){
            for(Map<String,Object> map : list){
                ApplyRecordBean applyRecordBean = new ApplyRecordBean();
                // Each missing column becomes an empty string. The apply date keeps the first 19
                // characters of its string form, and the approver name comes from a person lookup
                // by REVOKE_CARD_PERSON_ID.
                applyRecordBean.setApplyDateStr(map.get("APPLY_DATE") != null ? map.get("APPLY_DATE").toString().substring(0,19) : "");
                applyRecordBean.setApplyType(map.get("CARDTYPE") != null ? commonCodeService.getCodeNameByCode(map.get("CARDTYPE").toString(), GuiYangConst.CODETYPE_PERSON_PLATFORM_DEVICE_TYPE) : "");
                applyRecordBean.setState(map.get("STATE") != null ? commonCodeService.getCodeNameByCode(map.get("STATE").toString(), GuiYangConst.CONTENT_STATE) : "");
                applyRecordBean.setTypeName(map.get("TYPE") != null ? commonCodeService.getCodeNameByCode(map.get("TYPE").toString(), GuiYangConst.CODETYPE_PERSON_PLATFORM_APPLY_TYPE) : "");
                applyRecordBean.setApprovePerson(map.get("REVOKE_CARD_PERSON_ID") != null ? userManageService.queryPersonById(map.get("REVOKE_CARD_PERSON_ID").toString()).getName() : "");
                applys.add(applyRecordBean);
            }
            return applys;
        }
        return null;
    }
}
