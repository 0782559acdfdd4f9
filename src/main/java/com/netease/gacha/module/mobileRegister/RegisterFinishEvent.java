/*
 * An EventBus message with no data; MobileRegisterPresenter finishes its activity when one
 * arrives.
 */
package com.netease.gacha.module.mobileRegister;

public class RegisterFinishEvent {

	public RegisterFinishEvent() {
		
	}
}
