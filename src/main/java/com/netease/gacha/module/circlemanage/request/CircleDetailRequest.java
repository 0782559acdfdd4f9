/*
 * Adds no behaviour; the constructor passes the id straight to CircleRequest.
 */
package com.netease.gacha.module.circlemanage.request;

/**
 * The details of one circle: the same request as CircleRequest.
 */
public class CircleDetailRequest extends CircleRequest {

    public CircleDetailRequest(String id) {
        super(id);
    }
}
