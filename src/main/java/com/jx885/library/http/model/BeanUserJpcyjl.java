/*
 * Mutable, Serializable record of one person's profile data (name, phone, picture links,
 * location), several money amounts and counters, a VIP flag with its end time, and social-login
 * identifiers. Every field is private and reachable through its own getter and setter, with no
 * validation or derived values.
 */
package com.jx885.library.http.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding, removing
 * or retyping a field makes previously serialized instances unreadable.
 */
public class BeanUserJpcyjl implements Serializable {

    /**
     * Primitive fields such as ID, ydcount, fxcount, theory and LrjkVipFlag read 0 when never set,
     * so 0 cannot be told apart from a missing value.
     */
    private int ID;
    private String Name;
    private String Phone;
    private String headpic;
    private String sex;
    private String Province;
    private String City;
    /**
     * Balance, Freeze and SumLaudMoney are kept as strings, so any arithmetic must parse them
     * first and handle null when they were never set.
     */
    private String Balance;
    private String Freeze;
    private String SumLaudMoney;
    private String openid;
    private String Viddate;
    private String createtime;
    private String laud1;
    private String laud2;
    private String laud3;
    private String laud4;
    private String laud5;
    private String laud6;
    private String channel_id;
    private String Message;
    private String indexpic;
    private String unionid;
    private String wx_code;
    private String Memo;
    private String myservies;
    private String mytext;
    private String xcarea;
    private String address;
    private int ydcount;
    private int fxcount;
    private int theory;
    /**
     * A float, so fractional rates lose precision beyond about seven significant digits.
     */
    private float LrjkBrokerage; //佣金比例
    private int LrjkVipFlag;
    private String LrjkValidityDate; //VIP结束时间
    private String wx_qrcode_path;
    private String wx_qrcode_values;

    /**
     * Getter names for capitalized fields (getID, getName, getBalance) follow the field spelling,
     * so bean-based tools derive property names from these methods rather than from the fields.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String Balance) {
        this.Balance = Balance;
    }

    public String getFreeze() {
        return Freeze;
    }

    public void setFreeze(String Freeze) {
        this.Freeze = Freeze;
    }

    public String getSumLaudMoney() {
        return SumLaudMoney;
    }

    public void setSumLaudMoney(String SumLaudMoney) {
        this.SumLaudMoney = SumLaudMoney;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getViddate() {
        return Viddate;
    }

    public void setViddate(String Viddate) {
        this.Viddate = Viddate;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getLaud1() {
        return laud1;
    }

    public void setLaud1(String laud1) {
        this.laud1 = laud1;
    }

    public String getLaud2() {
        return laud2;
    }

    public void setLaud2(String laud2) {
        this.laud2 = laud2;
    }

    public String getLaud3() {
        return laud3;
    }

    public void setLaud3(String laud3) {
        this.laud3 = laud3;
    }

    public String getLaud4() {
        return laud4;
    }

    public void setLaud4(String laud4) {
        this.laud4 = laud4;
    }

    public String getLaud5() {
        return laud5;
    }

    public void setLaud5(String laud5) {
        this.laud5 = laud5;
    }

    public String getLaud6() {
        return laud6;
    }

    public void setLaud6(String laud6) {
        this.laud6 = laud6;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getWx_code() {
        return wx_code;
    }

    public void setWx_code(String wx_code) {
        this.wx_code = wx_code;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public String getMyservies() {
        return myservies;
    }

    public void setMyservies(String myservies) {
        this.myservies = myservies;
    }

    public String getMytext() {
        return mytext;
    }

    public void setMytext(String mytext) {
        this.mytext = mytext;
    }

    public String getXcarea() {
        return xcarea;
    }

    public void setXcarea(String xcarea) {
        this.xcarea = xcarea;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getYdcount() {
        return ydcount;
    }

    public void setYdcount(int ydcount) {
        this.ydcount = ydcount;
    }

    public int getFxcount() {
        return fxcount;
    }

    public void setFxcount(int fxcount) {
        this.fxcount = fxcount;
    }

    public int getTheory() {
        return theory;
    }

    public void setTheory(int theory) {
        this.theory = theory;
    }

    public float getLrjkBrokerage() {
        return LrjkBrokerage;
    }

    /**
     * The parameter differs from the field only in case, so the assignment targets the field
     * without needing "this".
     */
    public void setLrjkBrokerage(float lrjkBrokerage) {
        LrjkBrokerage = lrjkBrokerage;
    }

    public int getLrjkVipFlag() {
        return LrjkVipFlag;
    }

    /**
     * Same case-only naming as setLrjkBrokerage, so plain assignment writes the field.
     */
    public void setLrjkVipFlag(int lrjkVipFlag) {
        LrjkVipFlag = lrjkVipFlag;
    }

    public String getLrjkValidityDate() {
        return LrjkValidityDate;
    }

    /**
     * Stores the end-time string exactly as given, with no parsing or format check.
     */
    public void setLrjkValidityDate(String lrjkValidityDate) {
        LrjkValidityDate = lrjkValidityDate;
    }

    public String getWx_qrcode_path() {
        return wx_qrcode_path;
    }

    public void setWx_qrcode_path(String wx_qrcode_path) {
        this.wx_qrcode_path = wx_qrcode_path;
    }

    public String getWx_qrcode_values() {
        return wx_qrcode_values;
    }

    public void setWx_qrcode_values(String wx_qrcode_values) {
        this.wx_qrcode_values = wx_qrcode_values;
    }
}
