package com.sydevel.takeadvantage.activity.fragment;

import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;

/**
 * holder的代理接口
 * 决定列表中每个ruler代理的方法
 */
public interface ErnieHolderDelegate {

    /**
     * 初始化holder，SetData之后，将data传递给delegate实现holdercell的具体内容
     */
    public void InitHolder(ViewHolder helper, ErnieRoomInfoExt data);

    /**
     * 强制更新holder,不管holder的状态
     */
    public void ForceUpdateHolder(int aMsgIndex, ErnieRoomInfoExt holder);

    /**
     * 更新holder
     */
    public void UpdateHolder(MyAdapter<ErnieRoomInfoExt> aoAdapter, int aiCount, int aiPos);

    /**
     * 设置当前刷新流状态 false:开始刷新流 true:暂停刷新流
     * 刷新流，执行调试渲染流等功能
     * @param apause
     */
    public void PauseUpdate(boolean apause);

    /**
     * 当Activity销毁的时候，调用此函数，终止其他的线程或者Timer
     */
    public void Destroy();

    /**
     * 设置holder的业务类型，每个holder有自己的业务类型
     * @param aiType
     */
    public void setType(int aiType);
}
