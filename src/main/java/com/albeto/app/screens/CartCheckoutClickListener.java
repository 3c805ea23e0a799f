/*
 * On checkout, walks the cart's companies and builds a new list holding one entry per company,
 * with only that company's selected products. It writes each company and product name in that list
 * to standard output, then starts the checkout screen with an intent that has no extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class CartCheckoutClickListener implements View.OnClickListener {
    final EC_Cart cart;
    CartCheckoutClickListener(EC_Cart cart){
        this.cart = cart;
    }

    @Override
    public void onClick(View view) {
        // Builds one entry per company, keeping only its selected products.
        ArrayList<OrderInfo2> packages = new ArrayList<>();
        packages.clear();
        for (int i=0; i<cart.companies.size(); i++){
            // For example, a company with three products of which one is selected yields an entry
            // with that single product.
            OrderInfo2 info = cart.companies.get(i);
            ArrayList<CartProduct> products = new ArrayList<>();
            products.clear();
            for (int p=0; p<info.getItems().size(); p++){
                CartProduct item = info.getItems().get(p);
                if(item.isSelected()){
                    products.add(item);
                }
            }
            // A company with no selected products is left out, so an empty cart yields an empty
            // list.
            if(products.size()>0){
                // Each kept entry copies the source company's label, name and packages, is marked
                // selected, and holds only the filtered products rather than the company's full
                // item list.
                OrderInfo2 packageInfo = new OrderInfo2();
                packageInfo.setLabel(info.getLabel());
                packageInfo.setCompanyName(info.getCompanyName());
                packageInfo.setItems(products);
                packageInfo.setSelected(true);
                packageInfo.setPackages(info.getPackages());
                packages.add(packageInfo);
            }
        }

        // Prints one line per company and product pair.
        for (int i=0; i<packages.size(); i++){
            OrderInfo2 company = packages.get(i);
            for (int y=0; y<company.getItems().size(); y++){
                CartProduct item = company.getItems().get(y);
                System.out.println(" fkjdkljhlkhjdfgXXXX "+company.getCompanyName()+" "+ item.getProductName());
            }
        }
        Intent intent = new Intent(cart.context, EC_Cart_Checkout.class);
        cart.startActivity(intent);
    }
}
