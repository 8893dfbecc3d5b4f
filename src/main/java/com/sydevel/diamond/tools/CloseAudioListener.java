/*
 * Callback for passing audio state and audio error flags to an implementer.
 */
package com.sydevel.diamond.tools;

/**
 * function:   视频播放接口
 * 
 */
public abstract interface CloseAudioListener
{
  public abstract void setAudioState(boolean paramBoolean);

  public abstract void setAudioException(boolean paramBoolean);
}
