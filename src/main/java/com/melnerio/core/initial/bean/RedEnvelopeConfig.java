/*
 * Serializable Lombok data holder for red-envelope settings: a coefficient, minimum and maximum
 * counts and amounts kept separately for room and server-wide scope, two on/off flags and a
 * diamond exchange rate. Nothing sets defaults, so an unpopulated instance reads as both switches
 * off with every count, amount and rate at zero. Getters, setters, equals and hashCode come from
 * @Data.
 */
package com.melnerio.core.initial.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class RedEnvelopeConfig implements Serializable {
    // 红包系数
    private double rate;
    // 房间中最小发包个数配置
    private int roomRedEnvelopeMinNum;
    // 房间中最大发包个数配置
    private int roomRedEnvelopeMaxNum;
    // 全服发包获取最小个数
    private int serverRedEnvelopeMinNum;
    // 全服发包获取最大个数
    private int serverRedEnvelopeMaxNum;
    // 房间中红包最小金额
    private int roomRedEnvelopeMinAmount;
    // 全服最小金额
    private int serverRedEnvelopeMinAmount;
    // 开关
    private boolean open;
    // 红包钻石兑换比例
    private double exchangeDiamondsRate;
    // 全服最大金额
    private int serverRedEnvelopeMaxAmount;
    // 房间中红包最大金额
    private int roomRedEnvelopeMaxAmount;
    // 红包开关
    private boolean redEnvelopeSwitch;

    @Override
    public String toString() {
        return "RedEnvelopeConfig{" +
                "rate=" + rate +
                ", roomRedEnvelopeMinNum=" + roomRedEnvelopeMinNum +
                ", open=" + open +
                ", roomRedEnvelopeMaxNum=" + roomRedEnvelopeMaxNum +
                ", serverRedEnvelopeMinNum=" + serverRedEnvelopeMinNum +
                ", serverRedEnvelopeMaxNum=" + serverRedEnvelopeMaxNum +
                ", roomRedEnvelopeMinAmount=" + roomRedEnvelopeMinAmount +
                ", serverRedEnvelopeMinAmount=" + serverRedEnvelopeMinAmount +
                ", exchangeDiamondsRate=" + exchangeDiamondsRate +
                ", serverRedEnvelopeMaxAmount=" + serverRedEnvelopeMaxAmount +
                ", roomRedEnvelopeMaxAmount=" + roomRedEnvelopeMaxAmount +
                ", redEnvelopeSwitch=" + redEnvelopeSwitch +
                "}";
    }
}
