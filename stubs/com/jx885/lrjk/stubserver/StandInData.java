/*
 * Stands in for the data held by the app's own backend (question bank, products, content lists), which
 * cannot be had here. Everything below is made up for the local stand-in server; it is read once by
 * StandInStore. Answers are decimal bitmasks as strings: A=1, B=2, C=4, D=8. Groups are the outer classify
 * layer: their members, or the subject's questions with the newRuleFlag / at least the question type given.
 * A classify marked "apart" (the three-forces test) is practised on its own and left out of the subject's whole bank.
 */
package com.jx885.lrjk.stubserver;

final class StandInData {
    private StandInData() {
    }

    static final String JSON = """
{
  "bankSize": {"1": 160, "4": 120},
  "newRulePaperSize": 50,
  "examPaperSize": 100,
  "classifies": [
    {"classifyId": "c101", "classifyName": "道路通行规定", "subject": 1, "icon": "/images/classify/c101.webp"},
    {"classifyId": "c102", "classifyName": "交通信号", "subject": 1, "icon": "/images/classify/c102.webp"},
    {"classifyId": "c103", "classifyName": "驾驶证和机动车管理", "subject": 1, "icon": "/images/classify/c103.webp"},
    {"classifyId": "c104", "classifyName": "三力测试", "subject": 1, "icon": "/images/classify/c104.webp", "apart": true},
    {"classifyId": "c401", "classifyName": "安全行车常识", "subject": 4, "icon": "/images/classify/c401.webp"},
    {"classifyId": "c402", "classifyName": "恶劣条件驾驶", "subject": 4, "icon": "/images/classify/c402.webp"},
    {"classifyId": "c403", "classifyName": "事故处置与急救", "subject": 4, "icon": "/images/classify/c403.webp"}
  ],
  "groups": [
    {"classifyId": "g1", "classifyName": "分类练习", "subject": 1, "members": ["c101", "c102", "c103", "c104"]},
    {"classifyId": "g1-600", "classifyName": "速成600题", "subject": 1, "members": ["c101", "c102"]},
    {"classifyId": "g1-mj", "classifyName": "考前密卷", "subject": 1, "newRuleFlag": "Y"},
    {"classifyId": "g1-xg", "classifyName": "新规题目", "subject": 1, "newRuleFlag": "Y"},
    {"classifyId": "g1-nt", "classifyName": "难题攻克", "subject": 1, "minQuestionType": 1},
    {"classifyId": "g4", "classifyName": "分类练习", "subject": 4, "members": ["c401", "c402", "c403"]},
    {"classifyId": "g4-600", "classifyName": "速成600题", "subject": 4, "members": ["c401", "c402"]},
    {"classifyId": "g4-mj", "classifyName": "考前密卷", "subject": 4, "newRuleFlag": "Y"},
    {"classifyId": "g4-xg", "classifyName": "新规题目", "subject": 4, "newRuleFlag": "Y"},
    {"classifyId": "g4-nt", "classifyName": "难题攻克", "subject": 4, "minQuestionType": 2}
  ],
  "questions": [
    {"subject": 1, "classifyId": "c101", "questionType": 0, "title": "在练习场上驾驶时，遇到前方车辆停车等候，应依次排队等候。",
     "option1": "正确", "option2": "错误", "answer": "1", "newRuleFlag": "N",
     "questionKey": "依次排队", "answerKey": "正确", "skillKey": "排队",
     "skillText": "见到“依次”“排队”一般选正确。", "officialExpl": "车辆停车等候时应依次排队，不得穿插。", "examPoint": "通行规定"},
    {"subject": 1, "classifyId": "c101", "questionType": 1, "title": "在同方向划有两条机动车道的道路上，左侧车道是哪类车道？",
     "option1": "快速车道", "option2": "慢速车道", "option3": "超车车道", "option4": "停车车道", "answer": "1", "newRuleFlag": "N",
     "questionKey": "左侧车道", "answerKey": "快速", "skillKey": "左快右慢",
     "skillText": "左快右慢。", "officialExpl": "同方向两条车道，左侧为快速车道，右侧为慢速车道。", "examPoint": "车道使用"},
    {"subject": 1, "classifyId": "c102", "questionType": 1, "title": "路口信号灯为红灯亮时，车辆应当怎样做？",
     "option1": "加速通过", "option2": "在停止线以外停车等候", "option3": "鸣喇叭通过", "option4": "减速通过", "answer": "2", "newRuleFlag": "Y",
     "questionKey": "红灯", "answerKey": "停车等候", "skillKey": "红灯停",
     "skillText": "红灯停，绿灯行。", "officialExpl": "红灯亮时禁止通行，车辆应在停止线以外停车。", "examPoint": "信号灯"},
    {"subject": 1, "classifyId": "c102", "questionType": 1, "title": "这个标志表示什么意思？",
     "qimageUrl": "/images/q/sign_stop.webp",
     "option1": "减速让行", "option2": "停车让行", "option3": "禁止通行", "option4": "注意行人", "answer": "2", "newRuleFlag": "N",
     "questionKey": "标志", "answerKey": "停车让行", "skillKey": "八角形",
     "skillText": "红色八角形为停车让行。", "officialExpl": "图中为停车让行标志。", "examPoint": "交通标志"},
    {"subject": 1, "classifyId": "c103", "questionType": 0, "title": "驾驶人在实习期内驾驶机动车，应当在车身后部粘贴实习标志。",
     "option1": "正确", "option2": "错误", "answer": "1", "newRuleFlag": "Y",
     "questionKey": "实习期", "answerKey": "正确", "skillKey": "实习标志",
     "skillText": "实习期要贴标志。", "officialExpl": "实习期内应粘贴或悬挂统一式样的实习标志。", "examPoint": "驾驶证管理"},
    {"subject": 1, "classifyId": "c103", "questionType": 0, "title": "机动车驾驶证有效期满后仍可继续使用一年。",
     "option1": "正确", "option2": "错误", "answer": "2", "newRuleFlag": "N",
     "questionKey": "有效期满", "answerKey": "错误", "skillKey": "期满换证",
     "skillText": "期满前要换证，过期不可用。", "officialExpl": "驾驶证有效期满前应申请换证。", "examPoint": "驾驶证管理"},
    {"subject": 1, "classifyId": "c104", "questionType": 1, "title": "记住下列数字：3、8、5。刚才第二个数字是几？",
     "option1": "3", "option2": "8", "option3": "5", "option4": "6", "answer": "2", "newRuleFlag": "N",
     "questionKey": "第二个", "answerKey": "8", "skillKey": "记忆",
     "skillText": "按顺序默念一遍再作答。", "officialExpl": "三个数字依次为3、8、5，第二个是8。", "examPoint": "记忆力"},
    {"subject": 1, "classifyId": "c104", "questionType": 0, "title": "前车突然制动时，应立即松开加速踏板并制动减速。",
     "option1": "正确", "option2": "错误", "answer": "1", "newRuleFlag": "N",
     "questionKey": "突然制动", "answerKey": "正确", "skillKey": "反应",
     "skillText": "前车急停，先松油再制动。", "officialExpl": "发现前车制动应及时减速，保持安全距离。", "examPoint": "反应力"},
    {"subject": 4, "classifyId": "c401", "questionType": 2, "title": "驾驶机动车出发前应检查哪些项目？",
     "option1": "轮胎气压", "option2": "灯光", "option3": "燃油或电量", "option4": "车内装饰", "answer": "7", "newRuleFlag": "N",
     "questionKey": "出发前", "answerKey": "轮胎 灯光 燃油", "skillKey": "安全相关",
     "skillText": "与行车安全有关的都要检查。", "officialExpl": "出发前应检查轮胎、灯光、燃油等安全项目。", "examPoint": "出车检查"},
    {"subject": 4, "classifyId": "c401", "questionType": 1, "title": "行车中遇到行人正在通过人行横道时应当怎样做？",
     "option1": "鸣喇叭催促", "option2": "从行人前方绕过", "option3": "停车让行", "option4": "加速通过", "answer": "4", "newRuleFlag": "Y",
     "questionKey": "人行横道", "answerKey": "停车让行", "skillKey": "礼让行人",
     "skillText": "遇行人一律礼让。", "officialExpl": "机动车应停车让行人先行。", "examPoint": "文明驾驶"},
    {"subject": 4, "classifyId": "c402", "questionType": 0, "title": "雾天行车应开启雾灯和危险报警闪光灯。",
     "option1": "正确", "option2": "错误", "answer": "1", "newRuleFlag": "N",
     "questionKey": "雾天", "answerKey": "正确", "skillKey": "雾灯",
     "skillText": "雾天开雾灯。", "officialExpl": "能见度低时应开启雾灯和危险报警闪光灯。", "examPoint": "恶劣天气"},
    {"subject": 4, "classifyId": "c402", "questionType": 2, "title": "在冰雪路面上行车应注意什么？",
     "option1": "降低车速", "option2": "加大跟车距离", "option3": "避免急刹车", "option4": "猛打方向", "answer": "7", "newRuleFlag": "N",
     "questionKey": "冰雪路面", "answerKey": "降速 加距 缓刹", "skillKey": "稳",
     "skillText": "冰雪路面求稳，忌急忌猛。", "officialExpl": "冰雪路面附着力小，应低速、加大车距、避免急刹。", "examPoint": "特殊路面"},
    {"subject": 4, "classifyId": "c403", "questionType": 1, "title": "发生交通事故后，首先应当怎样做？",
     "option1": "立即停车并保护现场", "option2": "驶离现场", "option3": "与对方争吵", "option4": "移动伤员", "answer": "1", "newRuleFlag": "Y",
     "questionKey": "交通事故", "answerKey": "停车 保护现场", "skillKey": "先停车",
     "skillText": "事故先停车。", "officialExpl": "发生事故应立即停车，保护现场。", "examPoint": "事故处置"},
    {"subject": 4, "classifyId": "c403", "questionType": 2, "title": "对有出血的伤员可采取哪些做法？",
     "option1": "压迫止血", "option2": "抬高伤肢", "option3": "及时呼救", "option4": "涂抹泥土", "answer": "7", "newRuleFlag": "N",
     "questionKey": "出血", "answerKey": "压迫 抬高 呼救", "skillKey": "止血",
     "skillText": "止血要压迫，不可涂抹异物。", "officialExpl": "出血伤员应压迫止血并及时求救。", "examPoint": "急救常识"}
  ],
  "dict": [
    {"key": "advertSwitch", "value": "0"},
    {"key": "advertSetting", "value": "{\\"advertFirst\\": 0, \\"isOpenAdvert\\": 1}"},
    {"key": "orderAdvert", "value": "0"},
    {"key": "pay_channel", "value": "1"},
    {"key": "feeMaxCount", "value": "3"},
    {"key": "skill_practice_questions", "value": "10"},
    {"key": "refundIsOpen", "value": "1"},
    {"key": "agreeDialog", "value": "1"},
    {"key": "oneKeyCheckbox", "value": "0"},
    {"key": "isVideoAttract", "value": "0"},
    {"key": "subject5", "value": "0"},
    {"key": "question_record", "value": "1"},
    {"key": "collect_error_question_days", "value": "7"},
    {"key": "homepage_interstitial_ad", "value": "0"},
    {"key": "not_permant_vip_adv_days", "value": "0"}
  ],
  "abtest": {"ADLOG_BANNER_SWITCH": 0, "live_stream": 0, "doquestion": 0, "mypage": 0, "JQLTQSY202503": 0, "JQLTJSY202503": 0},
  "appVersion": {"versionName": "2.14.0", "versionCode": 214, "content": "修复已知问题", "downloadUrl": "/download/app.apk", "isForceUpdate": false},
  "bankUpdate": {"title": "题库更新", "version": 1, "context": "题库已按最新规定更新。"},
  "products": [
    {"id": 1, "name": "30天VIP", "money": 38.0, "originalMoney": 68.0, "tomorrowMoney": 48.0, "type": 1, "desc": "30天内全部题库与技巧", "bundleLogic": false, "days": 30},
    {"id": 29, "name": "180天VIP", "money": 68.0, "originalMoney": 128.0, "tomorrowMoney": 78.0, "type": 1, "desc": "180天内全部题库与技巧", "bundleLogic": false, "days": 180},
    {"id": 2, "name": "永久VIP", "money": 98.0, "originalMoney": 198.0, "tomorrowMoney": 108.0, "type": 1, "desc": "长期有效", "bundleLogic": false, "days": 0, "permanent": true},
    {"id": 26, "name": "一年VIP", "money": 78.0, "originalMoney": 158.0, "tomorrowMoney": 88.0, "type": 1, "desc": "一年内全部题库与技巧", "bundleLogic": false, "days": 365},
    {"id": 3, "name": "科目二视频VIP", "money": 28.0, "originalMoney": 58.0, "tomorrowMoney": 38.0, "type": 2, "desc": "科目二考场视频", "bundleLogic": false, "days": 365},
    {"id": 4, "name": "科目三视频VIP", "money": 28.0, "originalMoney": 58.0, "tomorrowMoney": 38.0, "type": 3, "desc": "科目三考场视频", "bundleLogic": false, "days": 365},
    {"id": 10, "name": "课程VIP", "money": 58.0, "originalMoney": 98.0, "tomorrowMoney": 68.0, "type": 6, "desc": "精品课程全部章节", "bundleLogic": false, "days": 365}
  ],
  "renewalProductId": 2,
  "renewalDiscount": 20.0,
  "coupons": [
    {"id": 9001, "couponId": 9001, "name": "新人立减券", "money": 10.0, "preferentialMoney": 10.0, "minMoney": 40.0, "validDays": 3}
  ],
  "banners": [
    {"id": 1, "title": "考前冲刺", "imgUrl": "/images/banner/b1.webp", "h5Url": "/h5/exam.html", "toInnerPage": 1, "videoId": 0},
    {"id": 2, "title": "技巧讲解", "imgUrl": "/images/banner/b2.webp", "h5Url": "/video/s1_skill.mp4", "toInnerPage": 2, "videoId": 11}
  ],
  "videos": [
    {"id": 11, "subject": 1, "videoTitle": "科目一速记技巧", "videoUrlOss": "/video/s1_skill.mp4", "videoCover": "/images/video/s1.webp", "freeTimes": 1, "article": "科目一常见题型讲解"},
    {"id": 12, "subject": 2, "videoTitle": "倒车入库", "videoUrlOss": "/video/s2_park.mp4", "videoCover": "/images/video/s2.webp", "freeTimes": 1, "article": "倒车入库要点"},
    {"id": 13, "subject": 3, "videoTitle": "灯光模拟", "videoUrlOss": "/video/s3_light.mp4", "videoCover": "/images/video/s3.webp", "freeTimes": 0, "article": "灯光操作"},
    {"id": 14, "subject": 4, "videoTitle": "科目四安全文明", "videoUrlOss": "/video/s4_safe.mp4", "videoCover": "/images/video/s4.webp", "freeTimes": 1, "article": "安全文明驾驶要点"},
    {"id": 15, "subject": 2, "videoTitle": "侧方停车", "videoUrlOss": "/video/s2_side.mp4", "videoCover": "/images/video/s2.webp", "freeTimes": 1, "article": "侧方停车要点"},
    {"id": 16, "subject": 2, "videoTitle": "直角转弯", "videoUrlOss": "/video/s2_turn.mp4", "videoCover": "/images/video/s2.webp", "freeTimes": 1, "article": "直角转弯要点"},
    {"id": 17, "subject": 2, "videoTitle": "曲线行驶", "videoUrlOss": "/video/s2_curve.mp4", "videoCover": "/images/video/s2.webp", "freeTimes": 0, "article": "曲线行驶要点"},
    {"id": 18, "subject": 2, "videoTitle": "坡道定点停车", "videoUrlOss": "/video/s2_slope.mp4", "videoCover": "/images/video/s2.webp", "freeTimes": 0, "article": "坡道定点停车要点"}
  ],
  "courses": [
    {"id": 501, "title": "科目一精讲课", "subject": 1, "cover": "/images/course/501.webp", "money": 19.9,
     "courseName": "科目一精讲课", "videoUrl": "/video/c5011.mp4", "videoCover": "/images/course/501.webp", "freeTime": 60, "hasSubList": 0, "free": false, "commodityId": 10,
     "chapters": [{"id": 5011, "title": "交通信号", "videoUrl": "/video/c5011.mp4", "duration": 300, "questionIds": ["10003", "10004"]},
                  {"id": 5012, "title": "通行规定", "videoUrl": "/video/c5012.mp4", "duration": 420, "questionIds": ["10001", "10002"]}]},
    {"id": 502, "title": "科目四精讲课", "subject": 4, "cover": "/images/course/502.webp", "money": 19.9,
     "courseName": "科目四精讲课", "videoUrl": "/video/c5021.mp4", "videoCover": "/images/course/502.webp", "freeTime": 60, "hasSubList": 0, "free": false, "commodityId": 10,
     "chapters": [{"id": 5021, "title": "恶劣条件驾驶", "videoUrl": "/video/c5021.mp4", "duration": 360, "questionIds": ["40003", "40004"]}]}
  ],
  "shortVideos": [
    {"id": 601, "title": "一分钟学会看标志", "url": "/video/short601.mp4", "cover": "/images/short/601.webp", "likeCount": 12},
    {"id": 602, "title": "雨天行车要点", "url": "/video/short602.mp4", "cover": "/images/short/602.webp", "likeCount": 8}
  ],
  "liveRooms": [
    {"id": 701, "title": "科目一直播答疑", "liveRtmpUrl": "rtmp://127.0.0.1/live/701", "statusLive": true, "dzCount": 36, "cover": "/images/live/701.webp"},
    {"id": 702, "title": "科目四考前串讲", "liveRtmpUrl": "rtmp://127.0.0.1/live/702", "statusLive": false, "dzCount": 5, "cover": "/images/live/702.webp"}
  ],
  "cities": [
    {"cityName": "北京市", "cityNo": "110100", "popular": true},
    {"cityName": "上海市", "cityNo": "310100", "popular": true},
    {"cityName": "广州市", "cityNo": "440100", "popular": true},
    {"cityName": "杭州市", "cityNo": "330100", "popular": false},
    {"cityName": "成都市", "cityNo": "510100", "popular": false}
  ],
  "ipCity": {"city": "杭州市", "cityCode": "330100"},
  "kefu": {"url": "/h5/kefu.html", "wechat": "kefu-standin", "phone": "400-000-0000"},
  "notices": [
    {"id": 1, "title": "欢迎使用", "content": "题库与资料以最新规定为准。"}
  ]
}
""";
}
