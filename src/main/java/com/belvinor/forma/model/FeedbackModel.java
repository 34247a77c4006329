package com.belvinor.forma.model;

/**
 * A feedback type from FeedbackTypesList; only used as a type argument, no member is read.
 */
public class FeedbackModel {
}
