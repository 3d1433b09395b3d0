// Stands in for the Sigmob ad SDK's reward info (not served).
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
}
