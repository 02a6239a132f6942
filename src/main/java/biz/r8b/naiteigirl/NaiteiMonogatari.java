/*
 * Runs a branching text adventure out of fixed string tables. Each page is one thirteen-column
 * row, and ctrlDt finds it by picking the ten-row table for the page's tens and then the row
 * within it. A caller reads the current row through the get* methods, then moves on with next() on
 * plain rows or with ans1()/ans2() on two-way choice rows. Choices are stored per page in _qa, and
 * later rows use those answers, the hp total or three story flags to choose where to go next. Each
 * move applies the new row's HP delta through ctrlHp, and the title, gameover and clear flags
 * together with chkGrade's score decide how a run ends.
 */
package biz.r8b.naiteigirl;

import android.graphics.Color;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class NaiteiMonogatari {

	/**
	 * Speaker table indexed by a row's DT_NM column: a display name, then name, plate and message
	 * colour codes in MN_* order, which drawManColor turns into ARGB ints. Slot 0 is null, so
	 * speaker ids in the story tables must be 1 to 5 to reach a filled row.
	 */
	public static final String[][] man = {
		null,
		{"面田接子", "WH", "NM", "WH"},
		{"面试官(荻原)", "WH", "BR", "BR"},
		{"面试官(？)", "WH", "BR", "BR"},
		{"流浪狗", "WH", "YL", "YL"},
		{"乌龟", "WH", "GR", "GR"}
	};

	// 内定ストーリー
	// 各行の列の並びは DT_* 定数を参照
	public static final String[][] dt0000 = {
		{"2", "ogiwara", "今天就到这里吧，`真是麻烦您了请`回去好好休息吧。``", "NO", "", "", "2", "0", "0", "10003", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"啊・・・呼・・・`现在几点了・・・！？　`今天可是面试`的日子啊・・・`", "2", "", "", "1", "1", "0", "", "", "", "bg_machi"},
		{"1", "setsuo",
			"我叫「接子」。`从大学毕业五年了，正在找`工作中。今天本该是去月波`软件（公司）参加面试的。`", "3", "", "", "1", "0", "0", "", "", "", "bg_machi"},
		{"1", "setsuo2",
			"昨天太紧张了`晚上睡不着，`结果`睡过头了啊！`", "4", "", "", "2", "0", "0", "", "", "", "bg_machi"},
		{"1", "tokei",
			"约好的时间是早上10点！`现在如果抓紧时间的话，`说不定还能赶上，`怎么办呢・・・`", "5", "", "", "1", "0", "0", "", "", "", "bg_machi"},
		{"1", "setsuo2",
			"(1) 不能给别人迟到的坏印象。`速度跑起！`(2) 算了放弃吧，先给那边`打个电话。`", "", "7", "6", "1", "0", "0", "", "", "", "bg_machi"},
		{"1", "setsuo_cutin",
			"・・・是我睡过头了实在不好意思。`向公司打电话表示了歉意。`急急忙忙的出门`赶往公司。`", "109", "", "", "1", "1", "-10", "", "", "", "bg_machi"},
		{"1", "setsuo2",
			"坚持就是胜利！`跑・・・啊・・・！`现在放弃比赛就结束了！`跑・・・啊・・・`", "8", "", "", "2", "0", "0", "", "", "", "bg_machi"},
		{"1", "shingou",
			"该死！刚好遇上红灯。`・・・・・・・・・・`・・・・・・・啊？　`已经10点了。`", "109", "", "", "1", "0", "0", "", "", "", "bg_machi"},
		{"1", "kaidan",
			"到公司了！`哦哦！看着很气派！`人事部是2楼，`赶紧过去。`", "10", "", "", "1", "0", "0", "", "", "", "bg_kaisya"}
	};

	/**
	 * Holds pages 10 to 19, so page 13 is dt0010[3]. Choice rows leave the next-page column empty
	 * and fill both branch columns instead. "NO" in the next-page column appears only on rows
	 * whose question column holds a 100xx code, so next() never parses it.
	 */
	public static final String[][] dt0010 = {
		{"1", "uketsuke",
			"嗯？什、什么？　`啊・・哦・・嗯・・接待？　```", "11", "", "", "2", "0", "0", "", "", "", "bg_syanai"},
		{"1", "uketsuke",
			"(1) 都已经迟到了`就直接去人事部吧。`(2) 还是先找到接待`的人说明情况吧。`", "", "12", "13", "1", "0", "0", "", "", "", "bg_syanai"},
		{"1", "setsuo2",
			"快啊！快啊！`我可是一直都梦想`进入这家公司的！！`（１个月前就是这么说的・・・）`", "14", "", "", "1", "0", "0", "", "", "", "bg_syanai"},
		{"1", "uketsuke",
			"先去接待处吧！「是和人事`部的荻原小姐约好今天这个`时候来面试的！」`完美的和接待说明了。`", "18", "", "", "1", "0", "0", "", "", "", "bg_syanai"},
		{"1", "setsuo2",
			"到人事部了！`啊・・・淡定淡定`没什么好紧张的。``", "15", "", "", "1", "0", "0", "", "", "", "bg_syanai"},
		{"1", "setsuo",
			"啊・・・淡定淡定`没什么好紧张的。！``", "16", "", "", "1", "0", "0", "", "", "", "bg_syanai"},
		{"1", "setsuo",
			"面试是在哪里？　`问了一下接待。`・・・嗯？真的吗？　`已经结束了吗？　`", "17", "", "", "1", "0", "0", "", "", "", "bg_syanai"},
		{"1", "setsuo2",
			"要先登记，天才的我`才不需要繁琐的手续！・・・啊？`不行？知道了・・・`乖乖的去接待处登记。`", "13", "", "", "1", "1", "-30", "", "", "", "bg_syanai"},
		{"1", "uketsuke",
			"哎？还要在面试室`等待片刻？直接到`人事部是不行的・・`无奈向面试室走去。`", "99", "", "", "1", "0", "0", "", "", "", "bg_syanai"},
		{"1", "setsuo",
			"面接室在这里・・・`（哎呀！）`啊・・・没有人・・・`有椅子要不要先坐下呢？`", "20", "", "", "1", "0", "0", "", "", "", "bg_sitsunai"}
	};

	/**
	 * Page 27 routes on an earlier answer: its question column names page 21 with expected answer
	 * 1, so next() goes to 28 if option 1 was taken there and to 32 otherwise.
	 */
	public static final String[][] dt0020 = {
		{"1", "haizara",
			"四处看看。・・・啊！`是烟灰缸！得救了啊！`再这么紧张下去就真`的要完蛋了啊！`", "21", "", "", "1", "0", "0", "", "", "", "bg_sitsunai"},
		{"1", "haizara",
			"(1) 抽根烟调整`一下精神状态。`(2) 面试前抽烟`就是自寻死路。`", "", "22", "136", "1", "0", "0", "", "", "", "bg_sitsunai"},
		{"1", "setsuo3",
			"啊啊！哦！`感觉重获新生`了啊！（怎么和大叔`一样！)没那么紧张了。`", "136", "", "", "1", "0", "0", "", "", "", "bg_sitsunai"},
		{"1", "ogiwara",
			"（哎呀！）`啊？什么？？进来了`一位三十岁左右的人。`啊？这人就是面试官！？　`", "24", "", "", "1", "0", "0", "", "", "", "bg_sitsunai"},
		{"1", "setsuo",
			"(1) 站着和他`打招呼。`(2)坐着和他`打招呼。`", "", "26", "25", "1", "0", "0", "", "", "", "bg_sitsunai"},
		{"1", "setsuo3",
			"「我是面田接子。`请多多关照」`坐着打了声招呼。`・・・她好像有些生气。`", "27", "", "", "1", "1", "-20", "", "", "", "bg_sitsunai"},
		{"1", "setsuo3",
			"「我叫面田接子。`请多多关照」`站起来打声招呼。``", "27", "", "", "1", "0", "0", "", "", "", "bg_sitsunai"},
		{"2", "ogiwara", "我是负责面试的荻原。````", "32", "", "", "1", "0", "0", "21", "1", "28", "bg_sitsunai"},
		{"2", "ogiwara",
			"面试的`地方放的`烟灰缸，是`装饰用的哦？`", "29", "", "", "1", "0", "0", "", "", "", "bg_sitsunai"},
		{"1", "setsuo2",
			"(哇！这么快就来人了！)`　真是十分抱歉！`（既然不让抽烟为什么`这里会有烟灰缸？嘀咕嘀咕・・・）`", "32", "", "", "1", "1", "-30", "", "", "", "bg_sitsunai"}
	};

	/**
	 * Page 32 checks the answer stored for page 5: option 1 leads to 30, and anything else leads
	 * to 33, including a page never answered, which reads as "".
	 */
	public static final String[][] dt0030 = {
		{"2", "ogiwara",
			"对了・・・`现在都几点了？　`你把迟到的情况`和公司联系过了吗・・・`", "31", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"真、真是对不起！`（接子！・・・先别管别的`拼命道歉啊！）`", "33", "", "", "1", "1", "-50", "", "", "", "bg_mensetsu"},
		{"1", "setsuo",
			"脸色有些不好啊，应该没事吧？`面试马上就要开始了。嗯嗯，`简历没有忘记带来。`加油！`", "33", "", "", "1", "0", "0", "5", "1", "30", "bg_mensetsu"},
		{"2", "ogiwara",
			"可以请你`先简单的做一下自我介绍吗？　```", "34", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo",
			"（好紧张！`我要加油啊！`自我介绍而已！`轻松！）`", "35", "", "", "1", "1", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo",
			"(1) 简单的说一下`自己的星座和喜欢的事物。`(2) 谈一下自己的工作经历、`以及自己的优点和长处。`", "", "36", "40", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo_cutin",
			"我的星座是狮子座，为人`热情大方！最喜欢的食物`是烤肉，肉就是正义！`最后还请多多关照！`", "37", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara2",
			"・・・・・・・・・・`・・・・・・・・・・`・・・・・・・・・・`・・・・・・・・・・`", "38", "", "", "3", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo",
			"（接子！・・・你都说了什么啊，`你这不是自寻死路吗・・・`）``", "39", "", "", "2", "1", "-30", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"好吧，下一个问题...`你为什么想在`本公司工作？　``", "42", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"}
	};

	/**
	 * Page 49 is a choice whose branches differ in HP: option 1 leads to page 51 at +10, option 2
	 * to page 50 at -30.
	 */
	public static final String[][] dt0040 = {
		{"1", "setsuo_cutin",
			"我这个人非常有上进心，`会不断学习提高自己的`能力！原来上学时在`电车上都会抽空看书！`", "151", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"那么，`你为什么会想`在本公司工作？　``", "42", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo",
			"(1) 因为贵公司很有名，`是个大企业！`(2) 想帮助贵公司更`上一层楼！`", "", "43", "44", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara2",
			"目标明确`动机可能有点问题，`回答略显犀利啊・・・``", "56", "", "", "1", "1", "-30", "", "", "", "bg_mensetsu"},
		{"1", "setsuo_cutin",
			"我原来是宝物探索部的部员`我最大的愿望就是开发出能`「探索宝物」的软件！！！`！`", "45", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara", "原来如此，`梦想很不错嘛。```", "46", "", "", "1", "0", "10", "", "", "", "bg_mensetsu"},
		{"1", "setsuo3",
			"谢谢您的夸奖！`（向着梦想前进！`已经没有什么能`阻止我了！为了部落！）`", "47", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"宝物探索的构思`确实不错，还有件事，`你能在分公司工作吗？　``", "48", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"(啊！？这是啥意思？`荻原你不能这样`明目张胆的坑我啊？`我有种不祥的预感！)`", "49", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"(1) 当然可以！`为了梦想！`(2) 不行不行！`我可是要做大事的人！`", "", "51", "50", "1", "0", "0", "", "", "", "bg_mensetsu"}
	};

	/**
	 * Page 59 looks back at page 100: if the second option was chosen there the story detours to
	 * 102, otherwise it continues at 61.
	 */
	public static final String[][] dt0050 = {
		{"2", "ogiwara", "那么...`抱歉...```", "56", "", "", "1", "1", "-30", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"很好！！那么你可以`继续宝物探索的工作了。`如果很忙的话你介意`双休日加班吗？　`", "52", "", "", "1", "0", "10", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"（诶！？双休加班？　`来之不易的休息日，`你居然还想让我加班？）``", "53", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"(1) 如果提前通知的话`基本上没问题！`(2) 忙的时候加个班什么`的不是常识嘛！`", "", "54", "55", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara", "这样啊・・・`真抱歉・・・```", "56", "", "", "1", "1", "-30", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"真是感人啊！`居然对工作`有这样的热情！``", "56", "", "", "1", "0", "10", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"那么对于你来说，`“工作”是什么呢？　```", "57", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"（呃、工作是什么・・・`荻原小姐，这真是问的`刁钻啊。这样的问题`想回答好很难啊・・・）`", "58", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"(1) 所谓工作就是为了`实现梦想的必经之路！`(2) 所谓工作就是那些`虽然讨厌但不得不做的事！`", "", "59", "60", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara", "嗯嗯！`不错！```", "61", "", "", "1", "0", "10", "100", "2", "102", "bg_mensetsu"}
	};

	/**
	 * Pages 64 and 63 carry the two outcomes of the page 62 choice, +10 and -30 HP respectively.
	 */
	public static final String[][] dt0060 = {
		{"2", "ogiwara2",
			"・・・`工作・・・`很讨厌吗・・・`・・・`", "61", "", "", "1", "1", "-30", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"如果想要在工作上取得成功`的话，人际关系是非常重要的。`那么在人际关系方面`你处理的怎么样呢？　`", "62", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo",
			"(1) 谈论人际关系失败的`经历和所学到的经验。`(2) 表示没有因为`人际关系而困扰过。`", "", "64", "63", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara2",
			"（因人际关系而困扰`的经历？困扰这种事`只要不是非常迟钝`应该很容易明白吧・・・？）`", "66", "", "", "1", "1", "-30", "", "", "", "bg_mensetsu"},
		{"1", "setsuo3",
			"平时比较不拘小节`经常会给周围的人惹麻烦`所以一直在努力改掉`自己我行我素的性格！`", "65", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"嗯，不错。`同样的错误不能犯两次，`努力改正错误`是很重要的・・・`", "66", "", "", "1", "0", "10", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"你有什么缓解`压力的方法么？　```", "67", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo",
			"（荻原小姐，这问题真蠢・・・`这种事情不都是`随便说说都有人信的吗・・・`）`", "68", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo",
			"(1) 抗压能力很强`根本没什么压力！`(2) 压力大的时候`就去卡拉ok・・・`", "", "69", "71", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara2",
			"从来没有感觉到`什么压力？`（・・・这个人`反应这么迟钝？）`", "70", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"}
	};

	/**
	 * Pages 75 and 77 both lead to 150, so the page 74 choice changes only HP (+10 or -30) and the
	 * score, not the route.
	 */
	public static final String[][] dt0070 = {
		{"1", "setsuo",
			"不对不对！！`（接子！…你知道你自己都说了些什么嘛！）``", "72", "", "", "1", "1", "-30", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"卡拉ok是社会人的`主流选择啊！`我们公司也有很多人`喜欢卡拉ok的！`", "72", "", "", "1", "0", "10", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"啊！差点忘了问了`本公司是你的第一意愿吗？　```", "73", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"（啊・・・`其实在意的公司`只有这一家啊。）``", "74", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"(1) 是「第１意愿」。``(2) 明确的说「其实`在意的公司只有一家」。`", "", "75", "76", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara", "这样啊・・・`很荣幸啊。```", "150", "", "", "1", "0", "10", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"・・・・・・・・・・`・・・・・・・・・・`・・・・・・・・・・`・・・・・・・・呃`", "77", "", "", "1", "1", "-30", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"（那、那是？刚刚`那是咬到舌头的声音吧・・・`啊！不对，应该是`错觉吧，肯定是错觉…）`", "150", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"・・・`那么，`面试就到这里，`您辛苦了・・・`", "79", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo",
			"（啊，`很快就结束了呢・・・）```", "80", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"}
	};

	/**
	 * Option 1 on page 82 passes through pages 83, 84 and 85, each at -30, so from a full 100 HP
	 * it leaves 10, and from 90 or less it empties hp and ctrlHp sends the story to page 0.
	 */
	public static final String[][] dt0080 = {
		{"2", "ogiwara",
			"最后你还有`什么想问的吗？　```", "81", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo",
			"（那・是・个・啥？荻原`小姐那个猫耳…`都三十岁的人了还戴着那个…啊`不对不对！一定要问问原因才行！)`", "82", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo",
			"(1) 笑着说：「荻原小姐`请「喵」一声让我听下！」`(2) 直接说：「我希望您`能了解一下宝物探索部」`", "", "83", "86", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"・・・・・・・・・・`・・・・・・・・・・`・・・・・・・・・・`・・・・・・・・・・`", "84", "", "", "1", "1", "-30", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"・・・・・・・・・・`・・・・・・・・・・`・・・・・・・・・・`・・・・・・・・・・`", "85", "", "", "1", "1", "-30", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara3",
			"好有趣！！！`好有趣！！！`好有趣！！！`好有趣！！！`", "104", "", "", "1", "1", "-30", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"不错呢・・・宝物探索部`信息还有这么详细的`介绍用小册子真是`不简单。`", "87", "", "", "1", "0", "10", "", "", "", "bg_mensetsu"},
		{"1", "setsuo3", "真是多谢了！`（耶！）```", "104", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"那么今天的面试结果`会在一周内以电话的形式`通知您的。``", "89", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo3",
			"谢谢！`今天真是`麻烦您了！`那么我先告辞了！`", "90", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"}
	};

	/**
	 * Page 94 carries code 10001, which branches on hp: at 90 or more it goes to the offer on 95,
	 * below that to 97. Pages 96 and 98 end the story through codes 10002 and 10003. Page 91 has
	 * an empty background name, so gImgCls returns the frame image for it.
	 */
	public static final String[][] dt0090 = {
		{"1", "setsuo",
			"终于结束了！`剩下的就是等待`结果出炉了・・・``", "91", "", "", "1", "0", "0", "", "", "", "bg_machi"},
		{"1", "setsuo", "（一周之后・・・）````", "92", "", "", "1", "0", "0", "", "", "", ""},
		{"1", "denwa",
			"（请自行脑补铃声・・・）`啊！来了！```", "93", "", "", "1", "0", "0", "", "", "", "bg_heya2"},
		{"2", "denwa",
			"我是月波软件有限`公司的荻原小姐。```", "94", "", "", "1", "0", "0", "", "", "", "bg_heya2"},
		{"1", "setsuo3",
			"（来、来了！）`是的！！`我是面田接子！！`（到底会是个什么结果呢？）``", "95", "", "", "1", "0", "0", "10001", "", "97", "bg_heya2"},
		{"2", "ogiwara",
			"接子小姐！`无论如何请务必`来本公司工作！！`我们需要您的支持！！``", "96", "", "", "1", "1", "0", "", "", "", "bg_heya2"},
		{"1", "setsuo3",
			"（啊啊啊啊啊啊啊啊）`好的！`完全没有问题！`我会努力的！``", "NO", "", "", "1", "0", "0", "10002", "", "", "bg_heya2"},
		{"2", "denwa",
			"面田接子啊。`看来我的前途`一片光明呢・・・``", "98", "", "", "1", "1", "0", "", "", "", "bg_heya2"},
		{"1", "setsuo2",
			"啊！等等！`幸福・・・来得这么`突然我有点・・・`(哎呀！啊啊啊啊)``", "NO", "", "", "1", "0", "0", "10003", "", "", "bg_heya2"},
		{"1", "setsuo2",
			"啊。太紧张了・・・`不行！一紧张突然`想去厕所了・・・`现在还是忍耐一下吧・・・？　`", "100", "", "", "1", "0", "0", "", "", "", "bg_syanai"}
	};

	/**
	 * Page 105 and 106 use speaker 3, and page 109 uses speaker 4, so getName and the colour
	 * getters change with them.
	 */
	public static final String[][] dt0100 = {
		{"1", "setsuo2",
			"(1) 解决内部问题`比面试迟到重要。`(2) 都要迟到了`哪有时间亲自上厕所。`", "", "101", "123", "1", "0", "0", "", "", "", "bg_syanai"},
		{"1", "uketsuke",
			"告诉接待的人`因为突然想上`厕所所以来晚了，解释之后`向面试室走去。`", "123", "", "", "1", "1", "-10", "", "", "", "bg_syanai"},
		{"1", "setsuo2",
			"（・・・啊？突然想起来`我是准备去厕所的・・・。`还是快点・・・）那么只好`先和狄原说明一下了・・・`", "103", "", "", "2", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"（接子！…这时候`还去什么厕所啊！）`・・・于是`老实的回到面试室。`", "61", "", "", "1", "1", "-50", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"啊、`对不起再问一句。`成为社会人之后`要和各种各样的人打交道・・・`", "105", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"3", "ogiwara",
			"你擅长记`别人的名字吗？　`还记得我的名字吗？　``", "106", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"3", "ogiwara", "(1) 荻原``(2) 秋原``", "", "107", "108", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara", "正解！`不错嘛。```", "88", "", "", "1", "0", "10", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"・・・・・・很抱歉`错了。`应该是「荻原」。``", "88", "", "", "3", "1", "-30", "", "", "", "bg_mensetsu"},
		{"4", "arasoi", "汪、汪！`（啊呜！啊呜！）`汪、汪！`（啊呜！啊呜！）`", "110", "", "", "1", "1", "0", "", "", "", "bg_machi"}
	};

	/**
	 * Page 111 is a choice whose second option jumps back to page 9, rejoining the main route.
	 */
	public static final String[][] dt0110 = {
		{"1", "arasoi",
			"呃・・・？这流浪狗真是`够烦的・・・・・・切！`欺负乌龟！・・・最近`真是诸事不顺啊。`", "111", "", "", "1", "0", "0", "", "", "", "bg_machi"},
		{"1", "arasoi",
			"(1) 我既是求职者，也是圣职者！`帮助乌龟要紧！`(2) 我这么急`哪有时间管这些・・・`", "", "112", "9", "1", "0", "0", "", "", "", "bg_machi"},
		{"1", "arasoi",
			"滚、滚、滚开！`离乌龟远一点！```", "113", "", "", "1", "0", "0", "", "", "", "bg_machi"},
		{"4", "kodomo",
			"『不景气，就职难・・・`累觉不爱了・・・`已经不行了・・・』``", "114", "", "", "1", "1", "-5", "", "", "", "bg_machi"},
		{"1", "setsuo",
			"啊・・・哭着逃掉了・・・`刚刚听到的应该是`不景气吧・・・不会错的。``", "115", "", "", "1", "0", "0", "", "", "", "bg_machi"},
		{"5", "kame",
			"多谢帮助・・・`那么就请`坐在我的背上吧。``", "116", "", "", "1", "0", "0", "", "", "", "bg_machi"},
		{"1", "setsuo2",
			"啊！乌龟说话了！`怎么回事？这粘稠的感觉！？　`半推半就的坐到`背上了・・・``", "117", "", "", "1", "0", "0", "", "", "", "bg_machi"},
		{"5", "kame", "到了。````", "118", "", "", "1", "0", "0", "", "", "", "bg_heya"},
		{"1", "setsuo_u1",
			"啊！这是哪・・・哇啊！`那个在睡觉的的大一`学生不是我吗！这难道`是过去吗！！我的过去！`", "119", "", "", "1", "0", "0", "", "", "", "bg_heya"},
		{"1", "setsuo_u1",
			"耳边响起了「为了不留级`一定要努力啊！」的`话语，我又坐着乌龟`回到了现代。`", "120", "", "", "1", "0", "0", "", "", "", "bg_heya"}
	};

	/**
	 * Page 121 sets ryuunen through code 10004 and then moves to its alternative column, 122,
	 * rather than its "NO" next-page value.
	 */
	public static final String[][] dt0120 = {
		{"5", "kame",
			"这是你帮助我的谢礼。`历史已经被改变了。```", "121", "", "", "1", "0", "0", "", "", "", "bg_machi"},
		{"1", "setsuo",
			"就这样乌龟`离开了・・・刚刚它好像`说历史已经改变了`・・・？・・・哈？什么！`", "NO", "", "", "1", "0", "0", "10004", "", "122", "bg_machi"},
		{"1", "setsuo3",
			"简历吗！我的留级`记录居然不见了！`历史真的改变了！``", "9", "", "", "1", "1", "0", "", "", "", "bg_machi"},
		{"1", "setsuo",
			"面试室在二楼。`有电梯和楼梯`啊。`哪个比较好呢？　`", "124", "", "", "1", "0", "0", "", "", "", "bg_syanai"},
		{"1", "setsuo", "(1) 楼梯``(2) 电梯``", "", "125", "169", "1", "0", "0", "", "", "", "bg_syanai"},
		{"1", "kaidan",
			"电梯居然在维护中`！你以为我不敢走`楼梯！`哼！哼！`", "126", "", "", "1", "0", "0", "", "", "", "bg_kaidan"},
		{"5", "kame", "・・・・・・・・・・````", "127", "", "", "1", "0", "0", "", "", "", "bg_kaidan"},
		{"1", "setsuo2", "啊！（嗯？龟・・・）````", "128", "", "", "1", "1", "0", "", "", "", "bg_kaidan"},
		{"5", "kame",
			"我是这个楼梯的守护神。最近`大家都在使用电梯`让我感到很寂寞`。之前真是谢谢你了・・・`", "129", "", "", "1", "0", "0", "", "", "", "bg_kaidan"},
		{"1", "setsuo",
			"我在途中被强行`要求坐到背上・・・`哎呀・・・``", "130", "", "", "1", "0", "0", "", "", "", "bg_kaidan"}
	};

	/**
	 * Page 133 sets seiseki through code 10005 and continues to 134.
	 */
	public static final String[][] dt0130 = {
		{"5", "kame", "到了````", "131", "", "", "2", "0", "0", "", "", "", "bg_heya"},
		{"1", "setsuo_u1",
			"啊！这・・・？什么！`那个在睡觉的大学一年`生不是我吗！这是过去`吗！！我的过去！`", "132", "", "", "1", "0", "0", "", "", "", "bg_heya"},
		{"1", "setsuo_u1",
			"耳边响起了「为了成绩`一定要努力啊！」 的`话语、再次坐着乌龟`回到了现代。`", "133", "", "", "1", "0", "0", "", "", "", "bg_heya"},
		{"5", "kame",
			"这是谢礼。`我已改变历史。`今后也请使用`楼梯吧。`", "NO", "", "", "1", "0", "0", "10005", "", "134", "bg_kaidan"},
		{"1", "setsuo",
			"这是什么跟什么啊，`乌龟（啊？）居然`消失了・・・刚刚`那是幻觉吗・・・？　`", "135", "", "", "1", "0", "0", "", "", "", "bg_kaidan"},
		{"1", "setsuo",
			"终于到二楼了・・・`嗯？`面试室是哪一间・・・？　``", "19", "", "", "1", "0", "0", "", "", "", "bg_syanai2"},
		{"1", "setsuo",
			"面试官还没有来・・・`・・・`还有点时间，`干什么好呢？　`", "137", "", "", "1", "0", "0", "", "", "", "bg_sitsunai"},
		{"1", "setsuo",
			"(1) 看墙上的`海报`(2) 盯着墙角`的垃圾桶`", "", "139", "138", "1", "0", "0", "", "", "", "bg_sitsunai"},
		{"1", "gomibako",
			"只要看看丢垃圾的方法就大致知道`这个公司社员的素质如何了`。・・・啊！我绝对会好好`注意的。安心、安心・・・`", "23", "", "", "1", "0", "0", "", "", "", "bg_sitsunai"},
		{"1", "himawari",
			"这是公司的海报了吗・・・`一幅「向日葵」的画`是梵高画的吧・・・``", "23", "", "", "1", "0", "0", "", "", "", "bg_sitsunai"}
	};

	/**
	 * Page 140 checks page 137's answer (1 leads to 141, else 156). Page 148 sets shikaku through
	 * 10006 and goes on to 149.
	 */
	public static final String[][] dt0140 = {
		{"1", "setsuo",
			"诶诶・・・！？　`什么？　`刚刚我是不是看到了`乌龟・・・错觉吧・・・`", "156", "", "", "1", "0", "0", "137", "1", "141", "bg_mensetsu"},
		{"2", "ogiwara", "你有什么`兴趣爱好吗？　```", "142", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo", "(1) 绘画``(2) 音乐``", "", "144", "143", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara", "这样啊・・・````", "156", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"很喜欢画画吗？　`其实我们社长`是个高手。`你知道那海报是谁的画吗？　`", "145", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo", "(1) 毕加索``(2) 梵高``", "", "146", "147", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara", "这样啊・・・````", "156", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"没错！社长也`很喜欢梵高呢！所以`公司里的海报`都用的是梵高的画！`", "148", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"5", "kame", "````", "NO", "", "", "1", "0", "0", "10006", "", "149", "bg_mensetsu"},
		{"1", "setsuo",
			"这样啊！`不错哦！`（刚刚好像看到`乌龟了・・・）`", "156", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"}
	};

	/**
	 * Page 151 uses 10007: with seiseki set it goes to 152, otherwise to 154. Page 156 uses 10009:
	 * with ryuunen set it goes to 164, otherwise to 157.
	 */
	public static final String[][] dt0150 = {
		{"5", "kame", "````", "140", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara", "（成绩单・・・）````", "154", "", "", "1", "0", "0", "10007", "", "152", "bg_mensetsu"},
		{"2", "ogiwara",
			"诚然・・・`你的成绩还算`比较不错的。``", "153", "", "", "1", "0", "20", "", "", "", "bg_mensetsu"},
		{"1", "setsuo",
			"真是十分感谢！``（←其实过去也`努力过・・・）`", "41", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara2",
			"你・・・`这个成绩有些`可怕呀・・・``", "155", "", "", "1", "1", "-50", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"是、是的・・・`（接子！…果然还是`资历不足啊）`", "41", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"（简历吗・・・）`那个、这个・・・```", "157", "", "", "1", "0", "0", "10009", "", "164", "bg_mensetsu"},
		{"2", "ogiwara", "你还留过级・・・````", "158", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2", "是、是的・・・````", "159", "", "", "1", "1", "-50", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"(1) 说出留级的理由，留`并且说明留级之后的努力。`(2) 一味的说抱歉的`话。`", "", "160", "162", "1", "0", "0", "", "", "", "bg_mensetsu"}
	};

	/**
	 * Page 164 uses 10008: with shikaku set it goes to 165, otherwise to 167. Row 9 here is page
	 * 169, the last page ctrlDt can resolve.
	 */
	public static final String[][] dt0160 = {
		{"1", "setsuo3",
			"留级原因是失恋后`缺课过多被留级了。`所以下定决心要「一个人`闯出一片天地」。`", "161", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara", "原来如此・・・````", "164", "", "", "1", "0", "10", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"真是对不起！`真是对不起！`真是太太太`对不起了！`", "163", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara2",
			"还是先把头抬起来吧？　`（我道歉也・・・）```", "164", "", "", "1", "1", "-30", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"（简历吗・・・）`那个、这个・・・`那个、这个・・・``", "167", "", "", "1", "0", "0", "10008", "", "165", "bg_mensetsu"},
		{"2", "ogiwara",
			"你有没有拿着资格证书`啊・・・```", "166", "", "", "1", "0", "20", "", "", "", "bg_mensetsu"},
		{"1", "setsuo3",
			"啊！我会努力的！`（诶？我有没有`什么资格证书？　`・・・算了不管了）`", "78", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"2", "ogiwara",
			"我们这里还有`一个名额，`你有兴趣吗？　``", "168", "", "", "1", "0", "0", "", "", "", "bg_mensetsu"},
		{"1", "setsuo2",
			"（哎！`没有选择的余地啊・・・）`如果原来在学校的`时候再努力点就好了！`", "78", "", "", "1", "1", "-35", "", "", "", "bg_mensetsu"},
		{"1", "elevator",
			"果然还是坐电梯`轻松些吧・・・`爬楼梯会累死`人的・・・`", "135", "", "", "1", "0", "0", "", "", "", "bg_syanai"}
	};

	/**
	 * Splits with StringTokenizer, so delim is a set of single characters rather than a literal
	 * string. Runs of delimiters count as one break and empty tokens are dropped. countTokens
	 * sizes the array before filling it, and an empty or all-delimiter str yields a zero-length
	 * array.
	 */
	public static String[] csv(String str, String delim) {
		StringTokenizer st = new StringTokenizer(str, delim);
		String[] res = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			res[i] = st.nextToken();
			i++;
		}
		return res;
	}

	/**
	 * Only creates the answer table; hp starts at 100 and page at 1 through the field
	 * initialisers.
	 */
	public NaiteiMonogatari() {
		_qa = new Hashtable();
	}

	/**
	 * A row is a choice row when its first-choice column is filled. The tables leave such rows'
	 * next-page column empty, which is why next() does not move on them.
	 */
	public boolean isQuestion() {
		return !ctrlDt(page, DT_N_1).equals("");
	}

	/**
	 * csv treats "(2)" as the three characters '(', '2' and ')', so "(1) 绘画``(2) 音乐``" splits into
	 * "1", " 绘画``" and " 音乐``". Tokens 1 and 2 are the options, with their backquotes removed and
	 * their leading space kept. Option text must not contain any of those three characters, or the
	 * indexes shift.
	 */
	public String[] getQuestion() {
		String[] vals = csv(ctrlDt(page, DT_MSG), "(2)");
		return new String[]{"＊ " + vals[1].replace("`", ""), "＊ " + vals[2].replace("`", "")};
	}

	/**
	 * Same split as getQuestion, with the numbered labels put back in place of the star.
	 */
	public String[] getQuestionAddNumber() {
		String[] vals = csv(ctrlDt(page, DT_MSG), "(2)");
		return new String[]{"(1) " + vals[1].replace("`", ""), "(2) " + vals[2].replace("`", "")};
	}

	/**
	 * A blank question column means a plain move to the next-page column. Codes 10001 to 10009
	 * branch on hp or a story flag, set a flag, or end the story. Any other value names an earlier
	 * page whose stored answer is compared with the expected-answer column. Every path returns
	 * false, so callers learn the outcome from page and the flags.
	 */
	public boolean next() {
		// Choice rows skip all movement and fall through to ctrlHp, which adds the current row's
		// delta again; that delta is "0" on every choice row in the tables.
		if (!ctrlDt(page, DT_N_S).equals("")) {
			if (!ctrlDt(page, DT_Q).equals("")) {
				// At exactly 90 HP page 94 leads to 95; at 89 it leads to 97.
				if (ctrlDt(page, DT_Q).equals("10001")) {
					if (hp >= 90) {
						page = Integer.parseInt(ctrlDt(page, DT_N_S));
					} else {
						page = Integer.parseInt(ctrlDt(page, DT_Q_N));
					}
				} else if (ctrlDt(page, DT_Q).equals("10002")) {
					// When timeAtack is set, reaching the offer does not set clear. Either way
					// page is left unchanged and the method returns before ctrlHp.
					if (!timeAtack) {
						clear = true;
					}
					return false;
				} else if (ctrlDt(page, DT_Q).equals("10003")) {
					// Reached from page 98, and from page 0, which ctrlHp selects when hp drops to
					// zero or below.
					gameover = true;
					return false;
				} else if (ctrlDt(page, DT_Q).equals("10004")) {
					// The flags set by 10004 to 10006 are never reset in this class, so a later
					// 10007 to 10009 check sees them for the rest of this object's life.
					ryuunen = true;
					page = Integer.parseInt(ctrlDt(page, DT_Q_N));
				} else if (ctrlDt(page, DT_Q).equals("10005")) {
					seiseki = true;
					page = Integer.parseInt(ctrlDt(page, DT_Q_N));
				} else if (ctrlDt(page, DT_Q).equals("10006")) {
					shikaku = true;
					page = Integer.parseInt(ctrlDt(page, DT_Q_N));
				} else if (ctrlDt(page, DT_Q).equals("10007")) {
					if (seiseki) {
						page = Integer.parseInt(ctrlDt(page, DT_Q_N));
					} else {
						page = Integer.parseInt(ctrlDt(page, DT_N_S));
					}
				} else if (ctrlDt(page, DT_Q).equals("10008")) {
					if (shikaku) {
						page = Integer.parseInt(ctrlDt(page, DT_Q_N));
					} else {
						page = Integer.parseInt(ctrlDt(page, DT_N_S));
					}
				} else if (ctrlDt(page, DT_Q).equals("10009")) {
					if (ryuunen) {
						page = Integer.parseInt(ctrlDt(page, DT_Q_N));
					} else {
						page = Integer.parseInt(ctrlDt(page, DT_N_S));
					}
				} else {
					// gQa gives "" for a page that was never answered. That matches no expected
					// answer, so such rows always take the next-page column.
					String answer = gQa(ctrlDt(page, DT_Q));
					if (ctrlDt(page, DT_Q_A).equals(answer)) {
						page = Integer.parseInt(ctrlDt(page, DT_Q_N));
					} else {
						page = Integer.parseInt(ctrlDt(page, DT_N_S));
					}
				}
			} else {
				page = Integer.parseInt(ctrlDt(page, DT_N_S));
			}
			// A branch target of 0 ends at the title and returns before any HP change.
			if (page == 0) {
				title = true;
				return false;
			}
		}
		// The delta belongs to the row just arrived at, so it is applied once per arrival. If it
		// empties hp, page becomes 0, and the next call to next() raises gameover.
		ctrlHp();
		return false;
	}

	/**
	 * Story flags: 10004, 10005 and 10006 set them, and 10009, 10007 and 10008 branch on them in
	 * that order.
	 */
	boolean ryuunen = false;
	boolean seiseki = false;
	boolean shikaku = false;

	/**
	 * Records "1" under the page number as a string key before moving, so question rows and
	 * chkGradePoint can look it up later; a second visit overwrites the first answer. Does nothing
	 * on a row whose first-choice column is empty.
	 */
	public void ans1() {
		if (!ctrlDt(page, DT_N_1).equals("")) {
			sQa("" + page, "1");
			page = Integer.parseInt(ctrlDt(page, DT_N_1));
			ctrlHp();
		}
	}

	/**
	 * Mirror of ans1 for the second option, storing "2".
	 */
	public void ans2() {
		if (!ctrlDt(page, DT_N_2).equals("")) {
			sQa("" + page, "2");
			page = Integer.parseInt(ctrlDt(page, DT_N_2));
			ctrlHp();
		}
	}

	/**
	 * Drops the backquote line separators entirely, joining the lines with no gap.
	 */
	public String getMessage() {
		return ctrlDt(page, DT_MSG).replace("`", "");
	}

	/**
	 * The speaker column is parsed as an index into man.
	 */
	public String getName() {
		String id = ctrlDt(page, DT_NM);
		return man[Integer.parseInt(id)][MN_NM];
	}

	/**
	 * An unknown colour code comes back from drawManColor as 0.
	 */
	public int getColorName() {
		String id = ctrlDt(page, DT_NM);
		return drawManColor(man[Integer.parseInt(id)][MN_NC]);
	}

	public int getColorPlate() {
		String id = ctrlDt(page, DT_NM);
		return drawManColor(man[Integer.parseInt(id)][MN_PC]);
	}

	public int getColorMessage() {
		String id = ctrlDt(page, DT_NM);
		return drawManColor(man[Integer.parseInt(id)][MN_MC]);
	}

	/**
	 * The damage column holds "0" or "1" in the tables, so this is true only for "1".
	 */
	public boolean getDamageAnime() {
		String val = ctrlDt(page, DT_DM);
		return (Integer.parseInt(val) > 0);
	}

	/**
	 * True for gains as well as losses, such as the +10 on page 45.
	 */
	public boolean isDamage() {
		String val = ctrlDt(page, DT_HP);
		return (Integer.parseInt(val) != 0);
	}

	/**
	 * Signed delta that ctrlHp adds when this row is reached, for example -30 or 10.
	 */
	public int getDamageHP() {
		return Integer.parseInt(ctrlDt(page, DT_HP));
	}

	public int getPage() {
		return page;
	}

	public int getHp() {
		return hp;
	}
	public static final int SITE_COUNT_STUDY_OK = 0;
	/**
	 * Seventeen tables of ten rows cover pages 0 to 169.
	 */
	public static final int PG_MAX = 169;
	/**
	 * Kept at or below 100 by ctrlHp; reaching 0 or less sends the story to page 0.
	 */
	int hp = 100;
	/**
	 * Starts at 1 because row 0 is where ctrlHp sends a run that has lost all its hp.
	 */
	int page = 1;
	/**
	 * When true, reaching code 10002 does not set clear.
	 */
	boolean timeAtack = false;
	/**
	 * title, gameover and clear are only ever set to true in this class, by next(), to mark the
	 * end of a run.
	 */
	boolean title = false;
	boolean gameover = false;
	boolean clear = false;
	/**
	 * Row columns: 0 speaker id into man, 1 character image name, 2 backquote-separated message, 3
	 * next page for plain rows, 4 and 5 the two choice targets, 7 damage animation flag, 8 HP
	 * delta, 9 question code or earlier page number, 10 expected answer, 11 alternative next page,
	 * 12 background image name.
	 */
	public static final int DT_NM = 0;
	public static final int DT_IMG = 1;
	public static final int DT_MSG = 2;
	public static final int DT_N_S = 3;
	public static final int DT_N_1 = 4;
	public static final int DT_N_2 = 5;
	public static final int DT_MSPD = 6;
	public static final int DT_DM = 7;
	public static final int DT_HP = 8;
	public static final int DT_Q = 9;
	public static final int DT_Q_A = 10;
	public static final int DT_Q_N = 11;
	public static final int DT_IMGBG = 12;
	/**
	 * Columns of a man row: display name, then the name, plate and message colour codes.
	 */
	public static final int MN_NM = 0;
	public static final int MN_NC = 1;
	public static final int MN_PC = 2;
	public static final int MN_MC = 3;
	// HASHTABLE
	private Hashtable _qa = null;

	/**
	 * Keys are page numbers as decimal strings and values are "1" or "2", matching the question
	 * and answer columns of later rows.
	 */
	private void sQa(String q, String a) {
		_qa.put(q, a);
	}

	/**
	 * A missing key reads as "", which matches no stored answer.
	 */
	private String gQa(String q) {
		Object value = _qa.get(q);
		if (value == null) {
			value = "";
		}
		return (String)value;
	}

	/**
	 * Only a full 100 gives A, and integer division gives 100 only when all 18 answers match.
	 * Seventeen gives 1700 / 18 = 94, a B, and sixteen gives 88, a C, so B means exactly one miss.
	 */
	String chkGrade() {
		int point = chkGradePoint();
		return (point == 100 ? "A" : (point >= 90 ? "B" : "C"));
	}

	/**
	 * Counts how many of 18 fixed pages hold the expected option and scales the count to a
	 * percentage with integer division. Pages the player never reached read as "" and do not
	 * count, so a route that skips them scores lower.
	 */
	private int chkGradePoint() {
		int cnt = 0;
		int all = 18;
		if (gQa("5").equals("2")) {
			cnt++;
		}
		if (gQa("11").equals("2")) {
			cnt++;
		}
		if (gQa("21").equals("2")) {
			cnt++;
		}
		if (gQa("24").equals("1")) {
			cnt++;
		}
		if (gQa("35").equals("2")) {
			cnt++;
		}
		if (gQa("42").equals("2")) {
			cnt++;
		}
		if (gQa("49").equals("1")) {
			cnt++;
		}
		if (gQa("53").equals("2")) {
			cnt++;
		}
		if (gQa("58").equals("1")) {
			cnt++;
		}
		if (gQa("62").equals("1")) {
			cnt++;
		}
		if (gQa("68").equals("2")) {
			cnt++;
		}
		if (gQa("74").equals("1")) {
			cnt++;
		}
		if (gQa("82").equals("2")) {
			cnt++;
		}
		if (gQa("100").equals("1")) {
			cnt++;
		}
		if (gQa("106").equals("1")) {
			cnt++;
		}
		if (gQa("111").equals("1")) {
			cnt++;
		}
		if (gQa("124").equals("1")) {
			cnt++;
		}
		if (gQa("145").equals("2")) {
			cnt++;
		}
		return cnt * 100 / all;
	}

	/**
	 * Maps a two-letter code to an android.graphics.Color ARGB int: WH is white at alpha 204, and
	 * the other six codes use alpha 152. An unrecognised code leaves 0, fully transparent black;
	 * 000 is an octal literal equal to 0.
	 */
	private int drawManColor(String cName) {
		int i = 0;
		if (cName.equals("WH")) {
			i = Color.argb(204, 255, 255, 255);
		} else if (cName.equals("BK")) {
			i = Color.argb(152, 000, 000, 000);
		} else if (cName.equals("NM")) {
			i = Color.argb(152, 51, 000, 153);
		} else if (cName.equals("BL")) {
			i = Color.argb(152, 000, 204, 204);
		} else if (cName.equals("YL")) {
			i = Color.argb(152, 204, 204, 000);
		} else if (cName.equals("GR")) {
			i = Color.argb(152, 000, 204, 000);
		} else if (cName.equals("BR")) {
			i = Color.argb(152, 255, 204, 000);
		}
		return i;
	}

	/**
	 * Compares page with successive multiples of ten and subtracts that table's base. For example,
	 * page 137 is past 130 and below 140, giving dt0130[7]. Page must lie between 0 and PG_MAX;
	 * 170 and above yields null instead of a cell.
	 */
	private String ctrlDt(int page, int col) {
		return ((page < 10) ? dt0000[page + 0][col] : ((page < 20) ? dt0010[page - 10][col] : ((page < 30) ? dt0020[page - 20][col] : ((page < 40) ? dt0030[page - 30][col] : ((page < 50) ? dt0040[page - 40][col] : ((page < 60) ? dt0050[page - 50][col] : ((page < 70) ? dt0060[page - 60][col] : ((page < 80) ? dt0070[page - 70][col] : ((page < 90) ? dt0080[page - 80][col] : ((page < 100) ? dt0090[page - 90][col] : ((page < 110) ? dt0100[page - 100][col] : ((page < 120) ? dt0110[page - 110][col] : ((page < 130) ? dt0120[page - 120][col] : ((page < 140) ? dt0130[page - 130][col] : ((page < 150) ? dt0140[page - 140][col] : ((page < 160) ? dt0150[page - 150][col] : ((page < 170) ? dt0160[page - 160][col] : null)))))))))))))))));
	}

	/**
	 * Positions within RES_IMAGE_LIST. The story tables name images by string, and gImgCls maps
	 * each name to the entry at its position.
	 */
	public static final int IMG_ARASOI = 0;
	public static final int IMG_DENWA = 1;
	public static final int IMG_ELEVATOR = 2;
	public static final int IMG_GOMIBAKO = 3;
	public static final int IMG_HAIZARA = 4;
	public static final int IMG_HIMAWARI = 5;
	public static final int IMG_KAIDAN = 6;
	public static final int IMG_KAME = 7;
	public static final int IMG_KODOMO = 8;
	public static final int IMG_OGIWARA2 = 9;
	public static final int IMG_OGIWARA = 10;
	public static final int IMG_SHINGOU = 11;
	public static final int IMG_SETSUO2 = 12;
	public static final int IMG_SETSUO3 = 13;
	public static final int IMG_SETSUO = 14;
	public static final int IMG_SETSUO_U1 = 15;
	public static final int IMG_TOKEI = 16;
	public static final int IMG_UKETSUKE = 17;
	public static final int IMG_BG_MENSETSU = 18;
	public static final int IMG_BG_SYANAI = 19;
	public static final int IMG_BG_SITSUNAI = 20;
	public static final int IMG_BG_MACHI = 21;
	public static final int IMG_BG_KAIDAN = 22;
	public static final int IMG_BG_HEYA = 23;
	public static final int IMG_CHARAWAKU = 24;
	public static final int IMG_BG_HEYA2 = 25;
	public static final int IMG_BG_KAISYA = 26;
	public static final int IMG_OGIWARA3 = 27;
	public static final int IMG_SETSUO_CUTIN = 28;
	public static final int IMG_BG_SYANAI2 = 29;
	/**
	 * The order must match the IMG_* constants, by which gImgCls indexes this array.
	 */
	public static final int[] RES_IMAGE_LIST = {
		R.drawable.arasoi, R.drawable.denwa, R.drawable.elevator, R.drawable.gomibako,
		R.drawable.haizara, R.drawable.himawari, R.drawable.kaidan, R.drawable.kame,
		R.drawable.kodomo, R.drawable.ogiwara2, R.drawable.ogiwara, R.drawable.shingou,
		R.drawable.setsuo2, R.drawable.setsuo3, R.drawable.setsuo, R.drawable.setsuo_u1,
		R.drawable.tokei, R.drawable.uketsuke, R.drawable.bg_mensetsu, R.drawable.bg_syanai,
		R.drawable.bg_sitsunai, R.drawable.bg_machi, R.drawable.bg_kaidan,
		R.drawable.bg_heya, R.drawable.charawaku, R.drawable.bg_heya2,
		R.drawable.bg_kaisya, R.drawable.ogiwara3, R.drawable.setsuo_cutin, R.drawable.bg_syanai2};

	/**
	 * Resolves the character image named in column 1 to a drawable id.
	 */
	public int getRidImage() {
		return gImgCls(ctrlDt(page, DT_IMG));
	}

	/**
	 * Resolves the background name; an empty one, as on page 91, gives the frame image.
	 */
	public int getRidImageBg() {
		return gImgCls(ctrlDt(page, DT_IMGBG));
	}

	/**
	 * Tests name against each known image name in turn; anything unmatched, the empty string
	 * included, returns R.drawable.charawaku.
	 */
	private int gImgCls(String name) {
		return (name.equals("arasoi")) ? RES_IMAGE_LIST[IMG_ARASOI] : (name.equals("denwa") ? RES_IMAGE_LIST[IMG_DENWA] : (name.equals("elevator") ? RES_IMAGE_LIST[IMG_ELEVATOR] : (name.equals("gomibako") ? RES_IMAGE_LIST[IMG_GOMIBAKO] : (name.equals("haizara") ? RES_IMAGE_LIST[IMG_HAIZARA] : (name.equals("himawari") ? RES_IMAGE_LIST[IMG_HIMAWARI] : (name.equals("kaidan") ? RES_IMAGE_LIST[IMG_KAIDAN] : (name.equals("kame") ? RES_IMAGE_LIST[IMG_KAME] : (name.equals("kodomo") ? RES_IMAGE_LIST[IMG_KODOMO] : (name.equals("ogiwara2") ? RES_IMAGE_LIST[IMG_OGIWARA2] : (name.equals("ogiwara") ? RES_IMAGE_LIST[IMG_OGIWARA] : (name.equals("shingou") ? RES_IMAGE_LIST[IMG_SHINGOU] : (name.equals("setsuo2") ? RES_IMAGE_LIST[IMG_SETSUO2] : (name.equals("setsuo3") ? RES_IMAGE_LIST[IMG_SETSUO3] : (name.equals("setsuo") ? RES_IMAGE_LIST[IMG_SETSUO] : (name.equals("setsuo_u1") ? RES_IMAGE_LIST[IMG_SETSUO_U1] : (name.equals("tokei") ? RES_IMAGE_LIST[IMG_TOKEI] : (name.equals("uketsuke") ? RES_IMAGE_LIST[IMG_UKETSUKE] : (name.equals("bg_mensetsu") ? RES_IMAGE_LIST[IMG_BG_MENSETSU] : (name.equals("bg_syanai") ? RES_IMAGE_LIST[IMG_BG_SYANAI] : (name.equals("bg_sitsunai") ? RES_IMAGE_LIST[IMG_BG_SITSUNAI] : (name.equals("bg_machi") ? RES_IMAGE_LIST[IMG_BG_MACHI] : (name.equals("bg_kaidan") ? RES_IMAGE_LIST[IMG_BG_KAIDAN] : (name.equals("bg_heya") ? RES_IMAGE_LIST[IMG_BG_HEYA] : (name.equals("bg_heya2") ? RES_IMAGE_LIST[IMG_BG_HEYA2] : (name.equals("bg_kaisya") ? RES_IMAGE_LIST[IMG_BG_KAISYA] : (name.equals("ogiwara3") ? RES_IMAGE_LIST[IMG_OGIWARA3] : (name.equals("setsuo_cutin") ? RES_IMAGE_LIST[IMG_SETSUO_CUTIN] : (name.equals("bg_syanai2") ? RES_IMAGE_LIST[IMG_BG_SYANAI2] : R.drawable.charawaku))))))))))))))))))))))))))));
	}

	/**
	 * Reads the row for the current page, so it must run after page has been updated. Example: hp
	 * 20 arriving at a -30 row gives -10, so page becomes 0 and the following next() hits row 0's
	 * 10003 code and sets gameover. hp 95 arriving at a +10 row is cut back to 100.
	 */
	public void ctrlHp() {
		int dp = Integer.parseInt(ctrlDt(page, DT_HP));
		hp += dp;
		if (hp <= 0) {
			page = 0;
		} else if (hp > 100) {
			hp = 100;
		}
	}

	/**
	 * Picks one of three fixed line sets by grade, to be joined by toMessage.
	 */
	public String[] getResultMessages() {
		String grade = chkGrade();
		return grade.equals("A") ? new String[]{"[综合判定 Ａ：优秀！]", "", "对我的评价好像很高，被叫做「不错的新人」了！！！", "虽然成功了但是以后要加倍努力才行啊・・・"} : (grade.equals("B") ? new String[]{"[综合判定 Ｂ：中等偏上]", "", "我居然得到内定了，我的春天终于来了吗！", "虽然成功了但是以后要加倍努力才行啊・・・"} : new String[]{"[综合判定 Ｃ：一般]", "", "终于是内定了，但是想干的不是自己希望的职位啊・・・", "・・・总之只能努力了！"});
	}

	public String[] getGameoverMessages() {
		return new String[]{"还是没有得到内定资格啊。", "我的春天还没来吗・・・", "", "啊呀！我都干了些什么啊？", "（终）"};
	}

	/**
	 * Appends a backquote after every element, the last and empty ones included, so {"a", ""}
	 * becomes "a``", the same line separator the story messages use.
	 */
	public static String toMessage(String[] mess) {
		String res = "";
		for (int i = 0; i < mess.length; i++) {
			res += mess[i] + "`";
		}
		return res;
	}

	/**
	 * gameover takes priority; otherwise the graded result is built whatever clear holds.
	 */
	public String getResultMessage() {
		return !gameover ? toMessage(getResultMessages()) : toMessage(getGameoverMessages());
	}
}
