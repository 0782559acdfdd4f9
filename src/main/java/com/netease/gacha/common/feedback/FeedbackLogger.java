package com.netease.gacha.common.feedback;

/**
 * common.log.FeedbackLogger under the package some callers import.
 */
public class FeedbackLogger extends com.netease.gacha.common.log.FeedbackLogger {
}
