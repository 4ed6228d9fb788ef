/*
 * Holds a result code, an average-profit text and a member count.
 */
package com.dx168.epmyg.bean;

/**
 * VIP会员使用人数
 */

public class ImportUsersInfo {

        public int code;
        public String profit;//平均盈利信息
        public int count;//会员人数
  }
