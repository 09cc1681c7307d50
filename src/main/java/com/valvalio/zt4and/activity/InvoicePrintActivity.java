/*
 * Shows the invoice print layout; it sets only the content view and adds no behaviour of its own.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;

/**
 * 发票打印
 */
public class InvoicePrintActivity extends CommActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        this.setContentView(R.layout.zt_activity_invoiceprint);
	}
}
