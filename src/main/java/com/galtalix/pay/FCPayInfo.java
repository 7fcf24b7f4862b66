/*
 * Payment request that travels between screens as a serializable intent extra.
 */
package com.galtalix.pay;

import java.io.Serializable;

public class FCPayInfo implements Serializable {

	/**
	 * Amount in hundredths; PayTest expects 100 to display as "1.00元".
	 */
	private int fenPrice;
	private String orderNO;

	public int getFenPrice() {
		return fenPrice;
	}

	public void setFenPrice(int fenPrice) {
		this.fenPrice = fenPrice;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}
}
