/*
 * Lists classify ids for question banks: a free entry, full banks per vehicle for subjects 1 and
 * 4, a full-score bank, and "must" banks that also carry a count. Static lookups map an
 * EnumCarType and subject number to the matching constant. Car types other than bus, truck and
 * motor use the car row. The setters change a constant in place, which every caller of that
 * constant then sees.
 */
package app.channel;

import com.jx885.module.learn.common.EnumCarType;

public enum ClassifyKind {
    FREE(1),
    ALL_KM1_CAR(9111),
    ALL_KM1_BUS(9211),
    ALL_KM1_TRUCK(9311),
    ALL_KM1_MOTOR(9411),

    ALL_KM4_CAR(9141),
    ALL_KM4_BUS(9241),
    ALL_KM4_TRUCK(9341),
    ALL_KM4_MOTOR(9441),

    ALL_MAN_FEN(9151),

    ALL_KM1_CAR_MUST(1150, 500),
    ALL_KM1_BUS_MUST(2150, 700),
    ALL_KM1_TRUCK_MUST(3150, 700),
    ALL_KM1_MOTOR_MUST(8150, 200),

    ALL_KM4_CAR_MUST(4450, 500),
    ALL_KM4_BUS_MUST(5450, 600),
    ALL_KM4_TRUCK_MUST(6450, 600),
    ALL_KM4_MOTOR_MUST(8450, 200),

    ALL_MAN_FEN_MUST(52150, 800),


    ;
    private int classifyId;
    private int count;

    /**
     * Constants built with this constructor keep a count of 0.
     */
    ClassifyKind(int classifyId) {
        this.classifyId = classifyId;
    }

    ClassifyKind(int classifyId, int count) {
        this.classifyId = classifyId;
        this.count = count;
    }

    /**
     * 根据“类型、科目”获取类别
     */
    private static ClassifyKind pickMustClassify(EnumCarType carType, int subjectType) {
        // For bus, truck and motor, subject 4 picks the subject 4 bank and any other subject picks
        // subject 1. For every other car type, subjects 1 and 4 map directly and anything else
        // goes to the full-score must bank. For example, bus with subject 5 gives
        // ALL_KM1_BUS_MUST, while car with subject 5 gives ALL_MAN_FEN_MUST.
        if (carType == EnumCarType.bus) {
            if (subjectType == 4) {
                return ALL_KM4_BUS_MUST;
            } else {
                return ALL_KM1_BUS_MUST;
            }
        } else if (carType == EnumCarType.truck) {
            if (subjectType == 4) {
                return ALL_KM4_TRUCK_MUST;
            } else {
                return ALL_KM1_TRUCK_MUST;
            }
        } else if (carType == EnumCarType.motor) {
            if (subjectType == 4) {
                return ALL_KM4_MOTOR_MUST;
            } else {
                return ALL_KM1_MOTOR_MUST;
            }
        } else {
            if (subjectType == 4) {
                return ALL_KM4_CAR_MUST;
            } else if (subjectType == 1) {
                return ALL_KM1_CAR_MUST;
            } else {
                return ALL_MAN_FEN_MUST;
            }
        }
    }

    public static int getClassifyIdForCarAndSubject(EnumCarType carType, int subjectType) {
        // Unlike pickMustClassify, every car type sends subjects other than 1 and 4 to
        // ALL_MAN_FEN, so motor with subject 5 gives 9151.
        if (carType == EnumCarType.bus) {
            if (subjectType == 4) {
                return ALL_KM4_BUS.getClassifyId();
            } else if (subjectType == 1) {
                return ALL_KM1_BUS.getClassifyId();
            } else {
                return ALL_MAN_FEN.getClassifyId();
            }
        } else if (carType == EnumCarType.truck) {
            if (subjectType == 4) {
                return ALL_KM4_TRUCK.getClassifyId();
            } else if (subjectType == 1) {
                return ALL_KM1_TRUCK.getClassifyId();
            } else {
                return ALL_MAN_FEN.getClassifyId();
            }
        } else if (carType == EnumCarType.motor) {
            if (subjectType == 4) {
                return ALL_KM4_MOTOR.getClassifyId();
            } else if (subjectType == 1) {
                return ALL_KM1_MOTOR.getClassifyId();
            } else {
                return ALL_MAN_FEN.getClassifyId();
            }
        } else {
            if (subjectType == 4) {
                return ALL_KM4_CAR.getClassifyId();
            } else if (subjectType == 1) {
                return ALL_KM1_CAR.getClassifyId();
            }
            return ALL_MAN_FEN.getClassifyId();
        }
    }

    public static int getMustClassifyId(EnumCarType carType, int subjectType) {
        // Both must getters run the same selection, so their id and count always come from one
        // constant.
        return pickMustClassify(carType, subjectType).classifyId;
    }

    public static int getMustCount(EnumCarType carType, int subjectType) {
        return pickMustClassify(carType, subjectType).count;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public int getCount() {
        return count;
    }

    /**
     * The change is made on the shared constant and lasts for the life of the process.
     */
    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
