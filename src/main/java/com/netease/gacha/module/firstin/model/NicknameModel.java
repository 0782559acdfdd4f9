package com.netease.gacha.module.firstin.model;

/**
 * The nickname check's result. Callers only look at whether the request succeeded (the name is
 * free) or failed with 404 (the name is taken), so it holds no fields.
 */
public class NicknameModel {
}
