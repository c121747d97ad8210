/*
 * Handles fault feedback and its replies. Plain queries go straight to the DAO, while the save
 * methods stamp state, unread flag and creation date before persisting. saveHitchReply ties the
 * two entities together: it changes the feedback's state according to who replies and links the
 * new reply to an earlier one. The Bean methods convert entities for display by copying matching
 * properties and adding person code, name, department name and code-table names looked up for each
 * record.
 */
package pams.function.guiyang.service.impl;

import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.syms.service.CommonCodePbService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.guiyang.bean.HitchFeedbackBean;
import pams.function.guiyang.bean.HitchFeedbackQueryForm;
import pams.function.guiyang.bean.HitchReplyBean;
import pams.function.guiyang.dao.HitchFeedbackDao;
import pams.function.guiyang.entity.HitchFeedback;
import pams.function.guiyang.entity.HitchReply;
import pams.function.guiyang.service.HitchFeedbackService;
import pams.function.guiyang.util.GuiYangConst;

@Service
public class HitchFeedbackServiceImpl implements HitchFeedbackService{
    @Autowired
    private HitchFeedbackDao hitchFeedbackDao;
    @Autowired
    private UserManageService userManageService;
    @Autowired
    private CommonCodePbService commonCodePbService;

    @Override
    public HitchFeedback getHitchFeedbackById(Serializable id) {
        return hitchFeedbackDao.getHitchFeedbackById(id);
    }

    @Override
    public HitchReply getHitchReplyById(Serializable id) {
        return hitchFeedbackDao.getHitchReplyById(id);
    }

    @Override
    public List<HitchFeedback> queryHitchFeedback(HitchFeedbackQueryForm queryForm, Page page) {
        return hitchFeedbackDao.queryHitchFeedback(queryForm, page);
    }

    @Override
    public List<HitchReply> getHitchFeedbackHitchReply(Serializable id) {
        return hitchFeedbackDao.getHitchFeedbackHitchReply(id);
    }

    /**
     * New feedback always starts pending, with no unread reply, whatever state the caller set.
     */
    @Override
    @Transactional
    public void saveHitchFeedback(HitchFeedback hitchFeedback) {
        hitchFeedback.setState(GuiYangConst.HITCHFEEDBACK_STATE_PENDING);//待处理
        hitchFeedback.setUnRead(GuiYangConst.HITCHFEEDBACK_UNREAD_FALSE);//已读
        // The creation time comes from the server clock here, overwriting any value the caller
        // set.
        hitchFeedback.setCreateDate(new Date());
        hitchFeedbackDao.save(hitchFeedback);
    }

    @Override
    @Transactional
    public void updateHitchFeedback(HitchFeedback hitchFeedback) {
        // Writes the entity as given; no state or date fields are touched here.
        hitchFeedbackDao.update(hitchFeedback);
    }

    /**
     * Replies to resolved feedback (state "2") are rejected. A reply by the submitter reopens it
     * as pending and must answer an existing reply from replyPersonId; anyone else moves it to in
     * progress and flags an unread reply for the submitter.
     */
    @Override
    @Transactional
    public void saveHitchReply(HitchReplyBean hitchReplyBean) {
        // The feedback is loaded first so that its current state and submitter can decide the
        // branch.
        HitchFeedback hitchFeedback = hitchFeedbackDao.getHitchFeedbackById(hitchReplyBean.getHitchId());
        List<HitchReply> replys = null;
        if(GuiYangConst.HITCHFEEDBACK_STATE_SOLVE.equals(hitchFeedback.getState())){
            throw new RuntimeException("故障反馈已解决，不能回复！");
        }
        if(hitchFeedback.getPersonId().equals(hitchReplyBean.getPersonId())){
            hitchFeedback.setState(GuiYangConst.HITCHFEEDBACK_STATE_PENDING);//待处理
            // Here the submitter is answering someone. replyPersonId names that person, and their
            // replies on this feedback are looked up to find the one being answered.
            replys = hitchFeedbackDao.getHitchReplyByPersonId(hitchReplyBean.getHitchId(), hitchReplyBean.getReplyPersonId());
            if(replys == null || replys.isEmpty()){
                throw new RuntimeException("回复对象不存在！");
            }
        }else{
            hitchFeedback.setState(GuiYangConst.HITCHFEEDBACK_STATE_REPLY);//处理中
            // For anyone other than the submitter, that person's own earlier replies on this
            // feedback are looked up. The first one, if any, becomes the reply target; if there
            // are none, the new reply has no target.
            replys = hitchFeedbackDao.getHitchReplyByPersonId(hitchReplyBean.getHitchId(), hitchReplyBean.getPersonId());
            // Only this branch sets the unread flag, marking an answer the submitter has not yet
            // seen. The submitter branch leaves the flag as it was.
            hitchFeedback.setUnRead(GuiYangConst.HITCHFEEDBACK_UNREAD_TRUE);
        }
        HitchReply hitchReply = new HitchReply();
        if(replys != null && !replys.isEmpty()){
            HitchReply hr = replys.get(0);
            hitchReply.setReplyId(hr.getId());//被回复记录ID
        }
        hitchReply.setContent(hitchReplyBean.getContent());//内容
        hitchReply.setHitchId(hitchReplyBean.getHitchId());//故障反馈ID
        hitchReply.setPersonId(hitchReplyBean.getPersonId());//当前用户ID
        hitchReply.setCreateDate(new Date());
        // The feedback state change and the new reply are written together within the method's
        // transaction.
        hitchFeedbackDao.update(hitchFeedback);
        hitchFeedbackDao.save(hitchReply);
    }

    @Override
    public HitchFeedbackBean getHitchFeedbackBeanById(Serializable id) {
        // Returns null when no feedback exists for the id, because the converter passes null
        // through.
        HitchFeedback hf = getHitchFeedbackById(id);
        return cvHitchFeedbackToHitchFeedbackBean(hf);
    }

    private HitchFeedbackBean cvHitchFeedbackToHitchFeedbackBean(HitchFeedback hf) {
        if(hf == null){
            return null;
        }
        HitchFeedbackBean hfb = new HitchFeedbackBean();
        // Properties with matching names and types are copied first. The lookups below then fill
        // the display fields from the person and code-name services.
        BeanUtils.copyProperties(hf, hfb);
        Person person = userManageService.queryPersonById(hf.getPersonId());
        hfb.setPersonCode(person.getCode());
        hfb.setPersonName(person.getName());
        hfb.setDepName(person.getDepartment().getName());
        // Type and state codes are resolved to display names, each under its own code type.
        hfb.setTypeName(commonCodePbService.getCodeNameByCode(hf.getType(), GuiYangConst.CODETYPE_HITCHFEEDBACK_TYPE));
        hfb.setStateName(commonCodePbService.getCodeNameByCode(hf.getState(), GuiYangConst.CODETYPE_HITCHFEEDBACK_STATE));
        return hfb;
    }

    @Override
    public List<HitchFeedbackBean> queryHitchFeedbackBean(HitchFeedbackQueryForm queryForm, Page page) {
        List<HitchFeedbackBean> hfbs = new ArrayList<HitchFeedbackBean>();
        // Paging is left to the DAO. The result keeps the DAO's order, with one bean per entity.
        List<HitchFeedback> list = queryHitchFeedback(queryForm, page);
        for(HitchFeedback hf : list){
            hfbs.add(cvHitchFeedbackToHitchFeedbackBean(hf));
        }
        return hfbs;
    }

    @Override
    public List<HitchReplyBean> getHitchFeedbackHitchReplyBean(Serializable id) {
        List<HitchReplyBean> rbs = new ArrayList<HitchReplyBean>();
        List<HitchReply> list = getHitchFeedbackHitchReply(id);
        // Each reply is converted the same way, with the author's code, name and department
        // resolved for each record.
        for(HitchReply r : list){
            rbs.add(cvHitchReplyToHitchReplyBean(r));
        }
        return rbs;
    }

    private HitchReplyBean cvHitchReplyToHitchReplyBean(HitchReply r) {
        if(r == null){
            return null;
        }
        HitchReplyBean rb = new HitchReplyBean();
        BeanUtils.copyProperties(r, rb);
        Person person = userManageService.queryPersonById(r.getPersonId());
        rb.setPersonCode(person.getCode());
        rb.setPersonName(person.getName());
        rb.setDepName(person.getDepartment().getName());
        return rb;
    }

    @Override
    public String queryHitchFeedbackUnreadCount(Serializable personId) {
        // The count is returned as the DAO's String, unparsed.
        return hitchFeedbackDao.queryHitchFeedbackUnreadCount(personId);
    }
}
