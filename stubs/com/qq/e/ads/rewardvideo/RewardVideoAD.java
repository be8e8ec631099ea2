// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads.rewardvideo.RewardVideoAD): only named as a field type by the app.
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
}
