package com.solderio.entity;

/**
 * 积分商城商品：integral 所需积分，goods_num 库存（"0" 为已兑完）
 */
public class GetIngoodsList {
	private String tb_id;
	private String tb_name;
	private String goods_img;
	private String goods_num;
	private String integral;

	public String getTb_id() {
		return tb_id;
	}

	public String getTb_name() {
		return tb_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public String getIntegral() {
		return integral;
	}
}
