package com.alrerix.package_.model;

/**
 * 接口返回数据的基类
 */
public class BaseResponse {
}
