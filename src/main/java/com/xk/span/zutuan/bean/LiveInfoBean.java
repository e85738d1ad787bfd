package com.xk.span.zutuan.bean;

/**
 * Plain data holder filled from the live plan response; field names match the server keys exactly,
 * so renaming any field breaks parsing.
 */
public class LiveInfoBean {
		public int code;//1：成功，0：失败
		public String msg;//消息
		public int Id;//计划id
		public int AnchorId;//主播id
		public String UserName;//主播名称
		public String UserAvatar;//主播头像
		public int ActiveViewNum;//活动链接总浏览量
		public int AccViewNum;//返比直播间总浏览量
		public int UserId;//跟踪用户id
		public String Title;//标题
		public String IMGroup;//群id
		public int ItemCount;//可抢数量
		public int Sort;//计划排序
		public int ReplayStatus;//回放状态（0：预直播，1：直播中，2：已完成，3：失效）
		public long StartTime;//直播开播时间
		public long EndTime;//直播结束时间
		public long CTime;//开始预播时间
		public long UTime;//结束直播时间
		public int VirtualOnlineNum;//虚拟人数
		public int IsFollow;//是否关注（1：关注，2：取消关注）
		/**
		 * One int carries two meanings per its comment: the live stage and whether barrage may be
		 * sent; read it according to the screen using it.
		 */
		public int PlanStatus;//直播所处状态（1：待直播，2：直播中，3：已结束）,发送弹幕,0-可以发，1-不可以发
		public int InteractNum;//正在直播互动量（秒刷）
		public int PlayFit;//（0：默认，1：适配横屏 2：适配竖屏）
		public String ReplayUrl;//回放地址
		public String RongYunToken;//融云用户身份token
		public String PullUrl;//拉流地址（即播放地址）
		public String PushUrl;//推流地址（即录像地址
		public String PicUrl;//封面图
		public long ServerTime;//服务器当前时间戳
		public int NoticeCount;//通知人数
		public int PublicFlag;//1公开直播间, 0 隐藏直播间(无权限，仅自己可见)
		public int isSelf;//1自己直播间，0非自己直播间
	    /**
	     * Zero means no cart; any positive value is the id used to open it.
	     */
	    public int TkId;//0无小黄车，>0 有小黄车，TkId等于个人中心列表的直播列表的id，用于所以进入小黄车
	}
