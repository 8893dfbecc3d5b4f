package com.sydevel.diamond.utils;

import java.util.List;

/**
 * Response for command 10025. This one reports success through isSuccess instead of isTrue.
 */
public class CommunityResult {
	public String c="10025";
	public Pramater p;

	public class Pramater{
		public List<TribeInfo> tribeinfos;//":List TribeInfos,	List #	社区信息	如果当前社区不存在，则返回空
		public boolean isSuccess;//":Boolean,		是否成功
		public String errorMsg;//":"String",	出错通知	只有当出错时才需要返回信息
	}
	public class TribeInfo{
		/**
		 * Boxed types, so these may be null.
		 */
		public Long areatribeid;//":"Long",	//社区ID
		public String areatribeicon;//":"String",	//社区封面
		public String areatribename;//":"String",	//社区名称
		public Integer areacode;//区域编码
		public String tribecreator;//":"String",	//社区创建人
		public String tribedesc;//":"String"	//社区描述
	}
}
