/*
 * Holds one course record that Gson builds from JSON. The record has some top-level text and
 * flags, a table of 28 priced entries under fixed numeric keys, and a list of directory sections,
 * each with its own timed chapters. Every type here implements Serializable, so a filled VipCourse
 * can also travel through Java serialization as a whole. Each entry bean repeats the same thirteen
 * field names but picks its own mix of int, double, String and Object, so the JSON under a key
 * must fit the types chosen for that key. The only logic is in the directory beans, which build
 * display names and turn "HH:mm:ss" chapter times into milliseconds that are cached on first read.
 */
package com.jx885.lrjk.cg.model.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VipCourse implements Serializable {


    /**
     * Gson's String handling also takes a JSON number or boolean and stores its text, so 12
     * becomes "12". A JSON object or array here makes the whole parse fail with
     * JsonSyntaxException.
     */
    private String courseDetails;
    /**
     * Gson builds an ArrayList for a List field and keeps the JSON array order. The field stays
     * null when the key is absent, so any caller that iterates it must check for null first.
     */
    private List<DirectoryListBean> directoryList;
    /**
     * A primitive int, so an absent key and an explicit JSON null both leave 0. Gson reads 1, 1.0
     * and "1" as 1, but 1.5 or a boolean throws JsonSyntaxException and aborts the whole VipCourse
     * parse.
     */
    private int enable;
    /**
     * Stored as raw text; unlike the chapter start and end times, nothing in this class parses it
     * into a number.
     */
    private String freeTime;
    private String playPage;
    /**
     * Null when the JSON has no such key; otherwise a RmapBean whose fields are matched by the
     * numeric key strings declared on them.
     */
    private RmapBean rmap;
    private String synopsis;
    /**
     * Typed Object, so it holds whatever JSON shape arrives. Under Gson's default Object handling
     * that is a String for text, a Double for any number, a map for an object, a list for an
     * array, or null. Code reading it has to check the runtime type before casting.
     */
    private Object synopsisTwo;

    public String getCourseDetails() {
        return courseDetails;
    }

    public void setCourseDetails(String courseDetails) {
        this.courseDetails = courseDetails;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
     * every other holder of this course.
     */
    public List<DirectoryListBean> getDirectoryList() {
        return directoryList;
    }

    /**
     * Keeps the reference it is given; later changes to that list by the caller show through this
     * course.
     */
    public void setDirectoryList(List<DirectoryListBean> directoryList) {
        this.directoryList = directoryList;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(String freeTime) {
        this.freeTime = freeTime;
    }

    public String getPlayPage() {
        return playPage;
    }

    public void setPlayPage(String playPage) {
        this.playPage = playPage;
    }

    /**
     * May return null when the source JSON had no rmap key, so callers must check before calling
     * any getItemN.
     */
    public RmapBean getRmap() {
        return rmap;
    }

    public void setRmap(RmapBean rmap) {
        this.rmap = rmap;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    /**
     * Returns Object; see the field note for the runtime types that can arrive here.
     */
    public Object getSynopsisTwo() {
        return synopsisTwo;
    }

    public void setSynopsisTwo(Object synopsisTwo) {
        this.synopsisTwo = synopsisTwo;
    }


    public static class RmapBean implements Serializable {

        @SerializedName("1")
        private Item1Bean item1;
        /**
         * Key "10" is declared right after "1" because the keys are listed in text order; its
         * position does not affect matching.
         */
        @SerializedName("10")
        private Item10Bean item10;
        @SerializedName("11")
        private Item11Bean item11;
        @SerializedName("12")
        private Item12Bean item12;
        @SerializedName("13")
        private Item13Bean item13;
        @SerializedName("14")
        private Item14Bean item14;
        @SerializedName("15")
        private Item15Bean item15;
        @SerializedName("16")
        private Item16Bean item16;
        @SerializedName("17")
        private Item17Bean item17;
        @SerializedName("18")
        private Item18Bean item18;
        @SerializedName("19")
        private Item19Bean item19;
        /**
         * Key "2" comes after "19" for the same text-order reason. Moving it beside item1 would
         * not change parsing.
         */
        @SerializedName("2")
        private Item2Bean item2;
        @SerializedName("20")
        private Item20Bean item20;
        @SerializedName("21")
        private Item21Bean item21;
        @SerializedName("22")
        private Item22Bean item22;
        @SerializedName("23")
        private Item23Bean item23;
        @SerializedName("24")
        private Item24Bean item24;
        @SerializedName("25")
        private Item25Bean item25;
        @SerializedName("26")
        private Item26Bean item26;
        @SerializedName("27")
        private Item27Bean item27;
        @SerializedName("28")
        private Item28Bean item28;
        /**
         * Item3 through Item9 follow after the two-digit keys. Each field is matched by its
         * annotation string alone.
         */
        @SerializedName("3")
        private Item3Bean item3;
        @SerializedName("4")
        private Item4Bean item4;
        @SerializedName("5")
        private Item5Bean item5;
        @SerializedName("6")
        private Item6Bean item6;
        @SerializedName("7")
        private Item7Bean item7;
        @SerializedName("8")
        private Item8Bean item8;
        @SerializedName("9")
        private Item9Bean item9;

        /**
         * Every getItemN returns the bean stored for that key, or null when the JSON omitted the
         * key. There is no fallback to another entry.
         */
        public Item1Bean getItem1() {
            return item1;
        }

        public Item10Bean getItem10() {
            return item10;
        }

        public Item11Bean getItem11() {
            return item11;
        }

        public Item12Bean getItem12() {
            return item12;
        }

        public Item13Bean getItem13() {
            return item13;
        }

        public Item14Bean getItem14() {
            return item14;
        }

        public Item15Bean getItem15() {
            return item15;
        }

        public Item16Bean getItem16() {
            return item16;
        }

        public Item17Bean getItem17() {
            return item17;
        }

        public Item18Bean getItem18() {
            return item18;
        }

        public Item19Bean getItem19() {
            return item19;
        }

        public Item2Bean getItem2() {
            return item2;
        }

        public Item20Bean getItem20() {
            return item20;
        }

        public Item21Bean getItem21() {
            return item21;
        }

        public Item22Bean getItem22() {
            return item22;
        }

        public Item23Bean getItem23() {
            return item23;
        }

        public Item24Bean getItem24() {
            return item24;
        }

        public Item25Bean getItem25() {
            return item25;
        }

        public Item26Bean getItem26() {
            return item26;
        }

        public Item27Bean getItem27() {
            return item27;
        }

        public Item28Bean getItem28() {
            return item28;
        }

        public Item3Bean getItem3() {
            return item3;
        }

        public Item4Bean getItem4() {
            return item4;
        }

        public Item5Bean getItem5() {
            return item5;
        }

        public Item6Bean getItem6() {
            return item6;
        }

        public Item7Bean getItem7() {
            return item7;
        }

        public Item8Bean getItem8() {
            return item8;
        }

        public Item9Bean getItem9() {
            return item9;
        }

        /**
         * Setters replace the whole entry and do no checking, so passing null clears that key's
         * entry.
         */
        public void setItem1(Item1Bean item1) {
            this.item1 = item1;
        }

        public void setItem10(Item10Bean item10) {
            this.item10 = item10;
        }

        public void setItem11(Item11Bean item11) {
            this.item11 = item11;
        }

        public void setItem12(Item12Bean item12) {
            this.item12 = item12;
        }

        public void setItem13(Item13Bean item13) {
            this.item13 = item13;
        }

        public void setItem14(Item14Bean item14) {
            this.item14 = item14;
        }

        public void setItem15(Item15Bean item15) {
            this.item15 = item15;
        }

        public void setItem16(Item16Bean item16) {
            this.item16 = item16;
        }

        public void setItem17(Item17Bean item17) {
            this.item17 = item17;
        }

        public void setItem18(Item18Bean item18) {
            this.item18 = item18;
        }

        public void setItem19(Item19Bean item19) {
            this.item19 = item19;
        }

        public void setItem2(Item2Bean item2) {
            this.item2 = item2;
        }

        public void setItem20(Item20Bean item20) {
            this.item20 = item20;
        }

        public void setItem21(Item21Bean item21) {
            this.item21 = item21;
        }

        public void setItem22(Item22Bean item22) {
            this.item22 = item22;
        }

        public void setItem23(Item23Bean item23) {
            this.item23 = item23;
        }

        public void setItem24(Item24Bean item24) {
            this.item24 = item24;
        }

        public void setItem25(Item25Bean item25) {
            this.item25 = item25;
        }

        public void setItem26(Item26Bean item26) {
            this.item26 = item26;
        }

        public void setItem27(Item27Bean item27) {
            this.item27 = item27;
        }

        public void setItem28(Item28Bean item28) {
            this.item28 = item28;
        }

        public void setItem3(Item3Bean item3) {
            this.item3 = item3;
        }

        public void setItem4(Item4Bean item4) {
            this.item4 = item4;
        }

        public void setItem5(Item5Bean item5) {
            this.item5 = item5;
        }

        public void setItem6(Item6Bean item6) {
            this.item6 = item6;
        }

        public void setItem7(Item7Bean item7) {
            this.item7 = item7;
        }

        public void setItem8(Item8Bean item8) {
            this.item8 = item8;
        }

        public void setItem9(Item9Bean item9) {
            this.item9 = item9;
        }

        /**
         * Entry for key "10". Item9Bean, Item11Bean and Item12Bean have exactly these field types:
         * createTime and the item-id, fee and product-id fields are Object, money is double, and
         * originalMoney is int. So a fractional price parses into money but not into
         * originalMoney.
         */
        public static class Item10Bean implements Serializable {

            private String content;
            /**
             * Object, so a JSON string arrives as a String, a JSON number as a Double under Gson's
             * default Object handling, and null stays null. Readers must test the runtime type
             * before casting.
             */
            private Object createTime;
            private String desc;
            private Object douyinItemId;
            /**
             * A primitive int, so an absent id and a JSON null id both read as 0. A real id of 0
             * cannot be told apart from a missing one.
             */
            private int id;
            /**
             * Object-typed, so a fee of 6 comes back as Double 6.0, not Integer 6. Casting the
             * result of the getter to Integer throws ClassCastException.
             */
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * A double, so 19.9 parses and keeps the nearest double value, and a whole JSON number
             * such as 20 reads as 20.0.
             */
            private double money;
            private String name;
            /**
             * An int beside a double money, so 30 or 30.0 read as 30, but 29.9 throws
             * JsonSyntaxException. That exception aborts the whole VipCourse parse, not just this
             * entry.
             */
            private int originalMoney;
            private String remark;
            /**
             * A primitive int: missing or null gives 0, and a JSON string such as "2" is still
             * accepted and read as 2.
             */
            private int type;

            public String getContent() {
                return content;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public double getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "11", with the same field types as Item10Bean, so the same parsing rules
         * hold field by field.
         */
        public static class Item11Bean implements Serializable {

            private String content;
            private Object createTime;
            private String desc;
            private Object douyinItemId;
            /**
             * A primitive int, so an absent or null id gives 0, and text that is not an integer
             * fails the whole parse.
             */
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            /**
             * A primitive int. JSON true or false cannot go here; Gson rejects a boolean for an
             * int field with JsonSyntaxException.
             */
            private int isDelete;
            /**
             * A double: both 12 and 12.5 parse, and 12 reads back as 12.0.
             */
            private double money;
            private String name;
            /**
             * An int, so only whole numbers parse; 12.0 is accepted as 12, 12.5 is not.
             */
            private int originalMoney;
            private String remark;
            /**
             * A primitive int, 0 when absent. A JSON null cannot be told apart from a real 0.
             */
            private int type;

            public String getContent() {
                return content;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public double getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "12", again with Item10Bean's field types: Object for creation time and
         * the three id or fee fields, double money, int originalMoney.
         */
        public static class Item12Bean implements Serializable {

            private String content;
            /**
             * Object: a textual timestamp stays a String, while a numeric one arrives as a Double,
             * which can lose digits past 2^53.
             */
            private Object createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            /**
             * Object-typed, so absent or null gives null here rather than 0, unlike the int fee in
             * Item1Bean. Callers must handle null and Double.
             */
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * A double, so the value read for 9.9 is the closest double, not an exact decimal.
             */
            private double money;
            private String name;
            /**
             * An int: a fractional original price makes Gson throw JsonSyntaxException for the
             * whole course.
             */
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public double getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "13". It matches Item10Bean except that money is int, so a fractional
         * money value here fails the parse while the same value under key "10" would not.
         */
        public static class Item13Bean implements Serializable {

            private String content;
            /**
             * Object, like keys "9" to "12". From key "14" on, this field is a String instead.
             */
            private Object createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int: 20 and 20.0 read as 20, while 19.9 throws JsonSyntaxException and stops the
             * whole VipCourse from parsing.
             */
            private int money;
            private String name;
            /**
             * Also an int, so both prices of this entry accept only whole numbers.
             */
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "14". This layout repeats unchanged through Item24Bean: createTime is a
         * String, money and originalMoney are int, and the item-id, fee and product-id fields are
         * Object.
         */
        public static class Item14Bean implements Serializable {

            private String content;
            /**
             * A String, so a JSON string is kept as text and a JSON number is stored as its text,
             * e.g. 123 becomes "123". A JSON object here fails the parse.
             */
            private String createTime;
            private String desc;
            /**
             * Object: null when absent, a String or a Double when present, depending on the JSON
             * shape.
             */
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int price, so only whole-number JSON values parse; a decimal one throws
             * JsonSyntaxException for the whole course.
             */
            private int money;
            private String name;
            /**
             * An int, so subtracting it from money stays in whole numbers; both fields read 0 when
             * their keys are missing.
             */
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "15", with the Item14Bean layout: String creation time, int prices, Object
         * id and fee fields.
         */
        public static class Item15Bean implements Serializable {

            private String content;
            /**
             * Stored as text only; nothing in this bean parses or compares it.
             */
            private String createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int: 0 when absent or null, so a zero price and a missing price look the same.
             */
            private int money;
            private String name;
            private int originalMoney;
            private String remark;
            /**
             * A primitive int. Gson also accepts a quoted "1" for it, but text such as "a" throws
             * JsonSyntaxException.
             */
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "16", with the same types as Item14Bean.
         */
        public static class Item16Bean implements Serializable {

            /**
             * A String: a JSON array or object here cannot be stored and throws
             * JsonSyntaxException, failing the whole course parse.
             */
            private String content;
            private String createTime;
            private String desc;
            /**
             * Object-typed, so whatever value arrives must be type-checked before use; a number
             * reads as a Double.
             */
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int, so a value such as 6.5 for this key fails parsing, unlike keys "9" to "12",
             * whose money is a double.
             */
            private int money;
            private String name;
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "17", with the same field types as Item14Bean.
         */
        public static class Item17Bean implements Serializable {

            private String content;
            private String createTime;
            /**
             * A String; a JSON null leaves it null, and a number is kept as its text.
             */
            private String desc;
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int; 30.0 in the JSON is accepted as 30, 30.5 is not.
             */
            private int money;
            private String name;
            private int originalMoney;
            private String remark;
            /**
             * A primitive int, 0 when the key is missing.
             */
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "18", with the same field types as Item14Bean.
         */
        public static class Item18Bean implements Serializable {

            private String content;
            private String createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            /**
             * A primitive int, so a JSON null and a missing key both give 0.
             */
            private int isDelete;
            private int money;
            /**
             * Plain text; Gson turns a JSON number here into its text and fails on an object.
             */
            private String name;
            private int originalMoney;
            /**
             * Text only; no code here reads it.
             */
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "19", with the same field types as Item14Bean.
         */
        public static class Item19Bean implements Serializable {

            private String content;
            private String createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            /**
             * Object, so a numeric fee becomes a Double and a textual one a String, and callers
             * see either.
             */
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int; a decimal price for this key aborts parsing of the whole VipCourse.
             */
            private int money;
            private String name;
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "1", the most concretely typed entry. The item-id and product-id fields
         * are String, the fee is int, and both money and originalMoney are double, so fractional
         * values parse for both prices. Unlike the Object-typed entries, a JSON null fee here
         * reads as 0 rather than null.
         */
        public static class Item1Bean implements Serializable {

            private String content;
            private String createTime;
            private String desc;
            /**
             * A String, so a numeric id in the JSON is kept as its text, e.g. 42 becomes "42".
             */
            private String douyinItemId;
            private int id;
            /**
             * A primitive int, so a missing fee reads as 0 and a fractional fee such as 6.5 throws
             * JsonSyntaxException.
             */
            private int iosProductFee;
            /**
             * A String, read as text; a JSON object here fails the parse.
             */
            private String iosProductId;
            private int isDelete;
            /**
             * A double, so 19.9 parses; an integer such as 20 reads back as 20.0.
             */
            private double money;
            private String name;
            /**
             * Also a double here, unlike most entries, so original and current price can both
             * carry fractions. For example, 39.9 and 19.9 differ by 20.0, subject to ordinary
             * double rounding.
             */
            private double originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public String getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public int getIosProductFee() {
                return iosProductFee;
            }

            public String getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public double getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public double getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(String douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(int iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(String iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(double originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "20", with the same field types as Item14Bean.
         */
        public static class Item20Bean implements Serializable {

            private String content;
            /**
             * A String; a JSON number is kept as its text.
             */
            private String createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int: 0 when absent, whole numbers only.
             */
            private int money;
            private String name;
            /**
             * An int, the same as money in this entry.
             */
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "21", with the same field types as Item14Bean.
         */
        public static class Item21Bean implements Serializable {

            private String content;
            private String createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            /**
             * Object, so absent gives null, while an int fee field would give 0.
             */
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int. With originalMoney also an int, their difference stays whole, e.g. 50 − 30 =
             * 20.
             */
            private int money;
            private String name;
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "22", with the same field types as Item14Bean.
         */
        public static class Item22Bean implements Serializable {

            private String content;
            private String createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            /**
             * Object-typed; a numeric value arrives as a Double, not an Integer.
             */
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int; a decimal JSON value fails the whole VipCourse parse.
             */
            private int money;
            private String name;
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "23", with the same field types as Item14Bean.
         */
        public static class Item23Bean implements Serializable {

            private String content;
            private String createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            /**
             * Object, so callers must check for null and for the runtime type before use.
             */
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int, 0 when missing or null.
             */
            private int money;
            private String name;
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "24", the last of the keys that share the Item14Bean layout.
         */
        public static class Item24Bean implements Serializable {

            private String content;
            private String createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            /**
             * Object, like keys "14" to "23"; key "25" switches this field to int.
             */
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int; fractional values are rejected with JsonSyntaxException.
             */
            private int money;
            private String name;
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "25". Like Item1Bean, its item-id and product-id fields are String and its
         * fee is int, but both prices are int here, so neither accepts a fraction.
         */
        public static class Item25Bean implements Serializable {

            private String content;
            private String createTime;
            private String desc;
            /**
             * A String; a JSON number is stored as its text.
             */
            private String douyinItemId;
            private int id;
            /**
             * A primitive int: a missing fee gives 0, and 6.5 fails the parse.
             */
            private int iosProductFee;
            private String iosProductId;
            private int isDelete;
            /**
             * An int, unlike Item1Bean's double, so 19.9 under key "25" throws while the same
             * value under key "1" parses.
             */
            private int money;
            private String name;
            /**
             * An int, so 0 here means either a zero price or a missing one.
             */
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public String getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public int getIosProductFee() {
                return iosProductFee;
            }

            public String getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(String douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(int iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(String iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "26". Its desc is Object rather than String, its money is a double, and
         * the id and fee fields are Object. Item27Bean has the same layout.
         */
        public static class Item26Bean implements Serializable {

            private String content;
            private String createTime;
            /**
             * Object, so a text description arrives as a String, but a JSON object or array also
             * parses here (as a map or list) instead of failing. Readers must check the runtime
             * type.
             */
            private Object desc;
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * A double, so fractional prices parse; 20 reads as 20.0.
             */
            private double money;
            private String name;
            /**
             * An int beside a double money, so a fractional original price fails the parse.
             */
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public Object getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public double getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(Object desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "27", with the same field types as Item26Bean.
         */
        public static class Item27Bean implements Serializable {

            private String content;
            private String createTime;
            /**
             * Object; its getter returns whatever shape the JSON had, so a caller expecting text
             * must check for String.
             */
            private Object desc;
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * A double; 9.9 keeps its nearest double value.
             */
            private double money;
            private String name;
            /**
             * An int, so only whole numbers parse here.
             */
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public Object getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public double getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(Object desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "28". Content and type are Object, the fee is int, the product-id is
         * Object, and both prices are int. It is the only entry whose type is not an int.
         */
        public static class Item28Bean implements Serializable {

            /**
             * Object, so text arrives as a String, and a JSON object or array here parses into a
             * map or list instead of failing.
             */
            private Object content;
            private String createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            /**
             * A primitive int, so a missing fee reads as 0 and a fractional one throws
             * JsonSyntaxException.
             */
            private int iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int; a decimal value aborts parsing of the whole course.
             */
            private int money;
            private String name;
            private int originalMoney;
            private String remark;
            /**
             * Object rather than int, so a JSON 3 arrives as Double 3.0 under Gson's default
             * Object handling, and a missing key gives null. Comparing the getter's result with an
             * int needs a cast from Number first.
             */
            private Object type;

            public Object getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public int getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public Object getType() {
                return type;
            }

            public void setContent(Object content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(int iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(Object type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "2". Its ids and fee are typed like Item1Bean's, but money is int while
         * originalMoney is a double, the reverse of keys "3" and "4".
         */
        public static class Item2Bean implements Serializable {

            private String content;
            private String createTime;
            private String desc;
            private String douyinItemId;
            private int id;
            /**
             * A primitive int: 0 when absent or null.
             */
            private int iosProductFee;
            private String iosProductId;
            private int isDelete;
            /**
             * An int, so 19.9 here throws JsonSyntaxException even though originalMoney in the
             * same entry accepts fractions.
             */
            private int money;
            private String name;
            /**
             * A double, so 39.9 parses and 40 reads as 40.0.
             */
            private double originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public String getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public int getIosProductFee() {
                return iosProductFee;
            }

            public String getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public double getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(String douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(int iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(String iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(double originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "3". The item-id field is Object, the fee is int, the product-id is a
         * String, money is a double and originalMoney is an int. Item4Bean has the same layout.
         */
        public static class Item3Bean implements Serializable {

            private String content;
            private String createTime;
            private String desc;
            /**
             * Object, so a numeric id comes back as a Double and may need converting before use as
             * text.
             */
            private Object douyinItemId;
            private int id;
            /**
             * A primitive int, so a missing fee is 0 rather than null.
             */
            private int iosProductFee;
            private String iosProductId;
            private int isDelete;
            /**
             * A double, so fractional prices parse; 20 reads as 20.0.
             */
            private double money;
            private String name;
            /**
             * An int, so a fractional original price fails the parse for the whole course.
             */
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public int getIosProductFee() {
                return iosProductFee;
            }

            public String getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public double getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(int iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(String iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "4", with the same field types as Item3Bean.
         */
        public static class Item4Bean implements Serializable {

            private String content;
            private String createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            /**
             * A primitive int; a decimal fee such as 6.5 throws JsonSyntaxException.
             */
            private int iosProductFee;
            /**
             * A String; a JSON number is kept as its text.
             */
            private String iosProductId;
            private int isDelete;
            /**
             * A double: 9.9 parses, and 10 reads as 10.0.
             */
            private double money;
            private String name;
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public int getIosProductFee() {
                return iosProductFee;
            }

            public String getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public double getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(int iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(String iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "5". It has Object creation time and Object id and fee fields like key
         * "10", but originalMoney is also Object, so that price can be missing (null), a Double or
         * even text.
         */
        public static class Item5Bean implements Serializable {

            private String content;
            /**
             * Object: a numeric value comes back as a Double and a text value as a String.
             */
            private Object createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * A double, so fractional prices parse.
             */
            private double money;
            private String name;
            /**
             * Object, unlike every other entry, so 30 arrives as Double 30.0 and an absent key
             * gives null rather than 0. The getter returns Object, so arithmetic needs a cast
             * through Number.
             */
            private Object originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public double getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public Object getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(Object originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "6". Creation time, desc and the id and fee fields are Object, and money
         * is a double; Item7Bean differs only in having int money.
         */
        public static class Item6Bean implements Serializable {

            private String content;
            private Object createTime;
            /**
             * Object, so the description can arrive as a String, a map, a list or null, and
             * readers must check which.
             */
            private Object desc;
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * A double; 9.9 parses as its nearest double.
             */
            private double money;
            private String name;
            /**
             * An int, so only whole original prices parse.
             */
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public Object getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public double getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setDesc(Object desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "7", with the Item6Bean layout except that money is int.
         */
        public static class Item7Bean implements Serializable {

            private String content;
            private Object createTime;
            /**
             * Object, like key "6": the JSON shape decides the runtime type.
             */
            private Object desc;
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * An int here, while key "6" uses a double, so a fractional price under key "7" fails
             * the whole parse.
             */
            private int money;
            private String name;
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public Object getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setDesc(Object desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "8", the entry with the most Object fields: content, creation time, desc
         * and the id and fee fields are all Object, while money is a double.
         */
        public static class Item8Bean implements Serializable {

            /**
             * Object, so text arrives as a String but a JSON object or array is also accepted, as
             * a map or list.
             */
            private Object content;
            private Object createTime;
            private Object desc;
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * A double; 20 reads as 20.0.
             */
            private double money;
            private String name;
            /**
             * An int, so a fractional value here throws JsonSyntaxException.
             */
            private int originalMoney;
            private String remark;
            private int type;

            public Object getContent() {
                return content;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public Object getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public double getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(Object content) {
                this.content = content;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setDesc(Object desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Entry for key "9", with the same field types as Item10Bean: Object creation time and id
         * and fee fields, double money, int originalMoney.
         */
        public static class Item9Bean implements Serializable {

            private String content;
            /**
             * Object: a String for text, a Double for a number, or null.
             */
            private Object createTime;
            private String desc;
            private Object douyinItemId;
            private int id;
            private Object iosProductFee;
            private Object iosProductId;
            private int isDelete;
            /**
             * A double, so fractional prices parse.
             */
            private double money;
            private String name;
            /**
             * An int, so whole numbers only; 0 when absent.
             */
            private int originalMoney;
            private String remark;
            private int type;

            public String getContent() {
                return content;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public String getDesc() {
                return desc;
            }

            public Object getDouyinItemId() {
                return douyinItemId;
            }

            public int getId() {
                return id;
            }

            public Object getIosProductFee() {
                return iosProductFee;
            }

            public Object getIosProductId() {
                return iosProductId;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public double getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOriginalMoney() {
                return originalMoney;
            }

            public String getRemark() {
                return remark;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setDouyinItemId(Object douyinItemId) {
                this.douyinItemId = douyinItemId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIosProductFee(Object iosProductFee) {
                this.iosProductFee = iosProductFee;
            }

            public void setIosProductId(Object iosProductId) {
                this.iosProductId = iosProductId;
            }

            public void setIsDelete(int isDelete) {
                this.isDelete = isDelete;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOriginalMoney(int originalMoney) {
                this.originalMoney = originalMoney;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

    /**
     * One directory section: a subject name and optional specific part, a sort number, duration
     * text, a video URL and the section's chapters. Nothing here sorts by subjectSort, so list
     * order is the JSON order unless a caller sorts.
     */
    public static class DirectoryListBean implements Serializable {

        /**
         * Null when the JSON has no detail list; otherwise an ArrayList in JSON order, built by
         * Gson.
         */
        private List<DetailListBean> detailList;

        /**
         * Kept as text; unlike the chapter times, it is not parsed into milliseconds here.
         */
        private String duration;
        private String subjectName;
        /**
         * A primitive int, so a missing sort value reads as 0 and sorts with any real 0.
         */
        private int subjectSort;
        /**
         * Optional suffix for the display name; getJoinName leaves it out when it is null or has
         * length zero.
         */
        private String subjectSpecific;
        private String videoUrl;

        /**
         * Returns the stored list itself, so callers see, and can change, the same chapter
         * objects.
         */
        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        /**
         * Builds the display name from the subject name plus, when present, a space and the
         * specific part. For example, name "Part A" with specific "Intro" gives "Part A Intro",
         * and with specific null gives "Part A". A null subjectName with a non-empty specific
         * gives "null Intro", because string concatenation prints null.
         */
        public String getJoinName() {
            // TextUtils.isEmpty is true for both null and zero-length text, so either makes the
            // name stand alone, with no trailing space.
            if (TextUtils.isEmpty(getSubjectSpecific())) {
                return getSubjectName();
            } else {
                // Reads both values through the getters, so the result reflects the current fields
                // and nothing is cached.
                return getSubjectName() + " " + getSubjectSpecific();
            }
        }

        public String getDuration() {
            return duration;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public int getSubjectSort() {
            return subjectSort;
        }

        public String getSubjectSpecific() {
            return subjectSpecific;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setDetailList(List<DetailListBean> detailList) {
            this.detailList = detailList;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setSubjectSort(int subjectSort) {
            this.subjectSort = subjectSort;
        }

        public void setSubjectSpecific(String subjectSpecific) {
            this.subjectSpecific = subjectSpecific;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        /**
         * One chapter inside a directory section. It holds a sort label, a name, its directory id
         * and its start and end as "HH:mm:ss" text. Two long fields cache those times in
         * milliseconds, with -1 meaning "not yet computed".
         */
        public static class DetailListBean implements Serializable {

            private String chapterName;
            /**
             * Text, not a number, so if chapters are compared by this value as strings, "10"
             * orders before "2".
             */
            private String detailSort;
            private String directoryId;
            /**
             * Expected as "HH:mm:ss"; getEndTimeLong converts it, falling back to 1 for bad text.
             */
            private String endTime;
            /**
             * Same format as endTime; read by parseStartTimeLong and getStartTimeLong.
             */
            private String startTime;

            // Parses "HH:mm:ss" into milliseconds; returns 1 when the value is missing, malformed or zero.
            private long getSecond(String time) {
                // Returning before split avoids a NullPointerException on a missing time, so a
                // chapter with no time reads as 1 ms.
                if (time == null) {
                    return 1;
                }
                // Declared outside the try so the zero check after the catch can read it.
                long timeLong;
                try {
                    // Splitting "1:02:03" on ":" gives three parts. Any parts after the third are
                    // ignored. Fewer than three makes the index access below throw
                    // ArrayIndexOutOfBoundsException, which the catch turns into 1.
                    String[] ss = time.split(":");
                    // For "01:02:03" this is (1*3600 + 2*60 + 3) * 1000 = 3,723,000 ms. parseInt
                    // accepts leading zeros and a sign, so a part such as "-1" gives a negative
                    // result. The multiply runs in int before widening to long, so the value is
                    // exact only while the total stays at or under 2,147,483 seconds.
                    timeLong = (Integer.parseInt(ss[0]) * 60 * 60 + Integer.parseInt(ss[1]) * 60 + Integer.parseInt(ss[2])) * 1000;
                } catch (Exception e) {
                    // Catches NumberFormatException for parts such as " 1" or "1.5", as well as
                    // short input. Every failure yields 1, the same value as a missing time.
                    return 1;
                }
                // A real "00:00:00" also becomes 1, so zero is never returned. Parsed times are
                // multiples of 1000, so this method never returns -1, which keeps the cache
                // sentinel unambiguous.
                return timeLong == 0 ? 1 : timeLong;
            }


            /**
             * Recomputes the start time every time it is called, overwriting the cache. It is the
             * only way to refresh the cache after setStartTime, since the setter leaves the cache
             * alone; end time has no matching method.
             */
            public void parseStartTimeLong() {
                startTimeLong = getSecond(startTime);
            }

            /**
             * Holds -1 until the first conversion. getSecond never yields -1, so -1 always means
             * "not computed". The field is not transient, so Java serialization carries the cached
             * value, and Gson would also read a JSON key with this name.
             */
            private long startTimeLong = -1;

            /**
             * The same caching rule as startTimeLong, but only getEndTimeLong ever fills it.
             */
            private long endTimeLong = -1;

            /**
             * Converts endTime on the first call and returns the cached value afterwards. A later
             * setEndTime is not reflected unless this field is still -1.
             */
            public long getEndTimeLong() {
                if (endTimeLong == -1) {
                    endTimeLong = getSecond(endTime);
                }
                return endTimeLong;
            }

            /**
             * Converts lazily like getEndTimeLong. For example, a start of "00:01:30" gives 90,000
             * ms, and that stays cached until parseStartTimeLong runs.
             */
            public long getStartTimeLong() {
                if (startTimeLong == -1) {
                    startTimeLong = getSecond(startTime);
                }
                return startTimeLong;
            }


            public String getChapterName() {
                return chapterName;
            }

            public String getDetailSort() {
                return detailSort;
            }

            /**
             * Joins sort label and chapter name with one space, e.g. "3" and "Brakes" give "3
             * Brakes". A null field prints as "null".
             */
            public String getSortChapterName() {
                return detailSort + " " + chapterName;
            }

            public String getDirectoryId() {
                return directoryId;
            }

            /**
             * Returns the raw text; the parsed value comes from getEndTimeLong.
             */
            public String getEndTime() {
                return endTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setChapterName(String chapterName) {
                this.chapterName = chapterName;
            }

            public void setDetailSort(String detailSort) {
                this.detailSort = detailSort;
            }

            public void setDirectoryId(String directoryId) {
                this.directoryId = directoryId;
            }

            /**
             * Replaces the text only. An already cached endTimeLong keeps its old value.
             */
            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            /**
             * Replaces the text only. Call parseStartTimeLong afterwards for getStartTimeLong to
             * return the new time.
             */
            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }
        }
    }
}
