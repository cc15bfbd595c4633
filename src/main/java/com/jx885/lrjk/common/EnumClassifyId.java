/*
 * Maps a vehicle type and subject number to numeric category ids, with a question count for the
 * MUST sets. getClassifyIdForCarAndSubject returns ids from the plain constants. getMustClassifyId
 * and getMustCount both go through getMustEnumClassifyId and read from the MUST constants.
 * Subjects other than 1 and 4 fall back to the ALL_MAN_FEN entries.
 */
package com.jx885.lrjk.common;

import com.jx885.module.learn.common.EnumCarType;

public enum EnumClassifyId {

    /**
     * Constants built with one argument leave count at 0, so getCount gives a real value only for
     * the MUST constants.
     */
    FREE(1),
    //全科Km1
    ALL_KM1_CAR(9111),
    ALL_KM1_BUS(9211),
    ALL_KM1_TRUCK(9311),
    ALL_KM1_MOTOR(9411),
    //全科Km4
    ALL_KM4_CAR(9141),
    ALL_KM4_BUS(9241),
    ALL_KM4_TRUCK(9341),
    ALL_KM4_MOTOR(9441),
    //全部满分练习
    ALL_MAN_FEN(9151),
    //必考Km1
    ALL_KM1_CAR_MUST(1150, 600),
    ALL_KM1_BUS_MUST(2150, 700),
    ALL_KM1_TRUCK_MUST(3150, 700),
    ALL_KM1_MOTOR_MUST(8150, 200),
    //必考Km4
    ALL_KM4_CAR_MUST(4450, 600),
    ALL_KM4_BUS_MUST(5450, 600),
    ALL_KM4_TRUCK_MUST(6450, 600),
    ALL_KM4_MOTOR_MUST(8450, 200),
    ALL_MAN_FEN_MUST(52150, 800)
    ;

    private int classifyId;
    private int count;

    EnumClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    EnumClassifyId(int classifyId,int count) {
        this.classifyId = classifyId;
        this.count = count;
    }

    /**
     * Bus, truck and motor are matched by identity; any other type, null included, is treated as
     * car. Example: truck with km 4 gives 9341, and bus with km 2 gives 9151 from ALL_MAN_FEN.
     */
    public static int getClassifyIdForCarAndSubject(EnumCarType carType, int km) {
        if (carType == EnumCarType.bus) {
            if (km == 4) {
                return ALL_KM4_BUS.classifyId;
            } else if (km == 1) {
                return ALL_KM1_BUS.classifyId;
            } else {
                return ALL_MAN_FEN.classifyId;
            }
        } else if (carType == EnumCarType.truck) {
            if (km == 4) {
                return ALL_KM4_TRUCK.classifyId;
            } else if (km == 1) {
                return ALL_KM1_TRUCK.classifyId;
            } else {
                return ALL_MAN_FEN.classifyId;
            }
        } else if (carType == EnumCarType.motor) {
            if (km == 4) {
                return ALL_KM4_MOTOR.classifyId;
            } else if (km == 1) {
                return ALL_KM1_MOTOR.classifyId;
            } else {
                return ALL_MAN_FEN.classifyId;
            }
        } else {
            if (km == 4) {
                return ALL_KM4_CAR.classifyId;
            } else if (km == 1) {
                return ALL_KM1_CAR.classifyId;
            } else {
                return ALL_MAN_FEN.classifyId;
            }
        }

    }

    //必考
    public static int getMustClassifyId(EnumCarType carType, int km) {
        return getMustEnumClassifyId(carType, km).getClassifyId();
    }

    public static int getMustCount(EnumCarType carType, int km){
        return getMustEnumClassifyId(carType, km).getCount();
    }

    /**
     * Same branching as getClassifyIdForCarAndSubject, but over the MUST constants. Example: motor
     * with km 1 gives ALL_KM1_MOTOR_MUST, so id 8150 and count 200; car with km 3 gives
     * ALL_MAN_FEN_MUST, so id 52150 and count 800.
     */
    private static EnumClassifyId getMustEnumClassifyId(EnumCarType carType, int km){
        if (carType == EnumCarType.bus) {
            if (km == 4) {
                return ALL_KM4_BUS_MUST;
            } else if (km == 1) {
                return ALL_KM1_BUS_MUST;
            } else {
                return ALL_MAN_FEN_MUST;
            }
        } else if (carType == EnumCarType.truck) {
            if (km == 4) {
                return ALL_KM4_TRUCK_MUST;
            } else if (km == 1) {
                return ALL_KM1_TRUCK_MUST;
            } else {
                return ALL_MAN_FEN_MUST;
            }
        } else if (carType == EnumCarType.motor) {
            if (km == 4) {
                return ALL_KM4_MOTOR_MUST;
            } else if (km == 1) {
                return ALL_KM1_MOTOR_MUST;
            } else {
                return ALL_MAN_FEN_MUST;
            }
        } else {
            if (km == 4) {
                return ALL_KM4_CAR_MUST;
            } else if (km == 1) {
                return ALL_KM1_CAR_MUST;
            } else {
                return ALL_MAN_FEN_MUST;
            }
        }
    }


    public int getClassifyId() {
        return classifyId;
    }

    public int getCount() {
        return count;
    }

    /**
     * Enum constants are shared, so a changed id or count applies to every later lookup in the
     * process.
     */
    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
