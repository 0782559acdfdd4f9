/*
 * Supplies the class that the result field is deserialised into; null makes a successful reply
 * deliver null.
 */
package com.netease.gacha.network;

public interface ResultTypeProvider {

  Class getResultType();
}
