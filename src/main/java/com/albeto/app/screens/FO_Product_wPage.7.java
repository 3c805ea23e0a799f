package com.albeto.app.screens;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FO_Product_wPage extends AppCompatActivity{

	Context context;
	RecyclerView productList, categoryList;
	ImageView bannerImage;
	TextView descriptionText;
	RelativeLayout emptyCartLayout,descriptionContainer;
	String sellerId, sellerName, categoryName, platform, address, city, storeName, postcode, state, country, latitude, longitude, language, emptyText;
	String categoryId="", productName="", filterText="";
	int selectedPosition;
	RecyclerView recyclerView;
	ProductAdapter pageAdapter;
	CategoryAdapter listAdapter;
	EndlessScrollListener loadingIndicator;
	ArrayList<ProductItem2> productItems = new ArrayList<ProductItem2>();
	ArrayList<OrderData> products = new ArrayList<OrderData>();
	int maxItemsPerPage=50,currentPage=1;
	boolean canLoadMore=true, isFirstLoad=true;


	/**
	 * Fetches one page of a seller's category products, plus store details and vouchers on the
	 * first load. Results go into the activity's lists and fields and are shown in onPostExecute.
	 */
	public class ProductFetchTask extends AsyncTask<String, String, String> {

		boolean hasError=false;
		String message="",errorMessage="",redirectUrl="",storeDescription="";
		String layout, storeImage;

		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog =createProgressDialog(context);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			int responseCode;
			String resultText="";

			SharedPreferences spfs = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
			language = spfs.getString("language", "en");


			String url = getResources().getString(R.string.app_url_api_order) + "?module=product&action=product_category_v4&" +
					"platform="+platform+ "&seller_id=" + sellerId + "&error=1&product_category_id=" + categoryId + "&page=" + currentPage ;


			// An empty productName means no name filter is sent.
			if(!productName.isEmpty()){
				String url_encoded="";
				url_encoded=productName;

				try {
					// If encoding fails, the raw name is appended unchanged.
					url_encoded = URLEncoder.encode(url_encoded, "UTF-8");
				}catch(Exception e){
					e.printStackTrace();
				}

				url+= "&product_name=" + url_encoded ;

			}


			// URLEncoder has already turned spaces in the product name into '+'. This replacement
			// covers spaces in the other parameters.
			String requestUrl =url.replace(" ", "%20");
			try {
				URL url2 = new URL(requestUrl);

				HttpURLConnection con = (HttpURLConnection) url2.openConnection();
				con.setRequestMethod("GET");
				responseCode = con.getResponseCode();
				System.out.println("\nSending 'GET' request to URL : " + requestUrl);
				System.out.println("Response Code : " + responseCode);

				BufferedReader in = new BufferedReader(
						new InputStreamReader(con.getInputStream()));
				String inputLine;
				StringBuilder response2 = new StringBuilder();

				while ((inputLine = in .readLine()) != null) {
					response2.append(inputLine);
				}
				in .close();

				//print result

				System.out.println(requestUrl + " RESPONSE result : \n" + response2.toString());
				resultText = response2.toString();
				JSONObject resultJson = new JSONObject(resultText);

				// Anything other than exactly "OK" is handled as an error response, with an
				// optional message and redirect.
				String status = resultJson.getString("status");
				if (status.equals("OK")) {

					JSONObject mainObject = resultJson.getJSONObject("result");

					// Only the first response sets page size, layout, store banner and
					// description, and seller vouchers. Later pages only append to products.
					if(isFirstLoad) {

						// Until this line runs, the default of 50 per page drives the canLoadMore
						// check.
						maxItemsPerPage = mainObject.getInt("max_item_per_page");
						layout = mainObject.getString("layout");
						JSONObject storeObject = mainObject.getJSONObject("store");
						storeImage = storeObject.getString("image");
						storeDescription = storeObject.getString("description");

						if (mainObject.has("seller_vouchers")) {

							JSONArray mainArray = mainObject.getJSONArray("seller_vouchers");

							for (int i = 0; i < mainArray.length(); i++) {

								JSONObject rec = mainArray.getJSONObject(i);


								String id = rec.getString("coupon_id");
								String name = rec.getString("name");
								String code = rec.getString("code");
								String type = rec.getString("type");
								String discount = rec.getString("discount");
								String minSpend = rec.getString("min_spend");
								String appliable = rec.getString("appliable");
								String dateStart = rec.getString("date_start");
								String dateEnd = rec.getString("date_end");


								ProductItem2 item = new ProductItem2();
								// Setter names do not match the voucher fields. The coupon id goes
								// into code, code into category, type into date and discount into
								// dateLabel.
								item.setCode(id);
								item.setName(name);
								item.setCategory(code);
								item.setDate(type);
								item.setDateLabel(discount);

								item.setMinSpend(minSpend);
								item.setAppliable(appliable);
								item.setDateEnd(dateEnd);
								item.setDateStart(dateStart);

								productItems.add(item);


							}

						}

					}


					JSONObject mainObject2 = mainObject.getJSONObject("product_category");

					JSONArray mainArray = mainObject2.getJSONArray("products");


					for (int i = 0; i < mainArray.length(); i++) {


						JSONObject rec = mainArray.getJSONObject(i);

						// Entries without a product_id are skipped, not rejected.
						if(rec.has("product_id")) {

							String product_id = rec.getString("product_id");
							String name = rec.getString("name");
							String description = rec.getString("description");
							String featured_image = rec.getString("featured_image");

							JSONObject serviceObject = rec.getJSONObject("service");
							String delivery = serviceObject.getString("delivery");
							String pickup = serviceObject.getString("pickup");
							String is_available ="";
							if(rec.has("is_available")) {
								is_available = rec.getString("is_available");
							}
							String date_available = rec.getString("date_available");
							String currency = rec.getString("currency");
							String release_period = "";


							JSONObject priceObject = rec.getJSONObject("price");
							String original = priceObject.getString("original");


							// Specials are parsed inside their own try. A malformed entry ends the
							// loop but keeps the earlier specials, and the product is still added.
							ArrayList<ProductDetails> specialList = new ArrayList<ProductDetails>();
							specialList.clear();
							try {

								if (priceObject.has("special")) {
									JSONArray specialArray = priceObject.getJSONArray("special");

									for (int j = 0; j < specialArray.length(); j++) {
										JSONObject sp = specialArray.getJSONObject(j);

										String price = sp.getString("price");
										String date_end = sp.getString("date_end");
										String date_start = sp.getString("date_start");
										String priority = sp.getString("priority");

										ProductDetails spec = new ProductDetails();
										spec.setSubtitle(date_end);
										spec.setTitle(date_start);
										spec.setPrice(price);
										spec.setDescription(priority);
										specialList.add(spec);

									}

								}
							}catch (Exception e){
								e.printStackTrace();
							}


							ArrayList<ProductInfo2> optionLines = new ArrayList<ProductInfo2>();
							optionLines.clear();

							//OPTIONS

							if(rec.has("option")){

								// Options are read only when "option" is a JSON object. Any other
								// form leaves optionLines empty.
								if (rec.get("option") instanceof JSONObject) {

									JSONObject mainOption = rec.getJSONObject("option");



									// This list fixes the order of optionLines: all select options
									// come first, then textarea, text, radio and checkbox. Keys
									// not named here are ignored.
									ArrayList<String> optionTypes = new ArrayList<String>();
									optionTypes.add("select");
									optionTypes.add("textarea");
									optionTypes.add("text");
									optionTypes.add("radio");
									optionTypes.add("checkbox");

									for(int t=0;t<optionTypes.size();t++){

										String key = optionTypes.get(t);

										if (mainOption.has(key)) {

											JSONArray optionArray2 = mainOption.getJSONArray(key);

											for (int j = 0; j < optionArray2.length(); j++) {


												JSONObject option = optionArray2.getJSONObject(j);

												String product_option_id = option.getString("product_option_id");
												String option_id = option.getString("option_id");
												String name2 = option.getString("name");
												String type = option.getString("type");
												String value = option.getString("value");
												String required = option.getString("required");

												ArrayList<ProductItem> specOptions = new ArrayList<ProductItem>();
												specOptions.clear();

												if (option.has("product_option_value")) {


													JSONArray mainArray3 = option.getJSONArray("product_option_value");

													for (int k = 0; k < mainArray3.length(); k++) {
														JSONObject cv = mainArray3.getJSONObject(k);

														String product_option_value_id = cv.getString("product_option_value_id");
														String option_value_id = cv.getString("option_value_id");
														String name3 = cv.getString("name");
														String image = cv.getString("image");
														String quantity = cv.getString("quantity");
														// Unlike specials, a missing or non-numeric field
														// here throws JSONException out of the whole task.
														// Products already added before that point stay in
														// the list.
														int subtract = cv.getInt("subtract");
														double price = cv.getDouble("price");
														String price_prefix = cv.getString("price_prefix");
														double weight = cv.getDouble("weight");
														String weight_prefix = cv.getString("weight_prefix");

														ProductItem ssv = new ProductItem();
														ssv.setName(product_option_value_id);
														ssv.setSku(option_value_id);
														ssv.setCode(name3);
														ssv.setImage(image);
														ssv.setDescription(quantity);
														ssv.setQuantity(subtract);

														ssv.setPrice(price);
														// Each option value carries the product's currency,
														// not one of its own.
														ssv.setRemark(currency);
														ssv.setUrl(price_prefix);

														ssv.setDiscount(weight);
														ssv.setTag(weight_prefix);

														specOptions.add(ssv);

													}//end for k
												}



												ProductInfo2 opt = new ProductInfo2();
												// The option group key is stored through
												// setCurrency, so lines can be told apart by input
												// type.
												opt.setCurrency(key);
												opt.setCode(product_option_id);
												opt.setLabel(option_id);
												opt.setValue(name2);
												opt.setUrl(type);
												opt.setType(value);
												opt.setPrice(required);
												opt.setOptions(specOptions);
												optionLines.add(opt);


											}

										}//END IF CHECK KEY EXISTS

									}//end for T LOOP OPTION TYPES

								}//end if check instance of product option

							}//end if rec has option



							//SCHEDULE PLAN

							String schedule_plan_id = null;
							String store_category_id = null;
							if(rec.has("schedule_plan")) {
								if (rec.get("schedule_plan") instanceof JSONObject) {

									JSONObject schedulePlanObject = rec.getJSONObject("schedule_plan");

									schedule_plan_id = schedulePlanObject.getString("schedule_plan_id");
									store_category_id = schedulePlanObject.getString("store_category_id");
								}
							}


							//pre Order Plan

							String pre_order_message ="";
							String pre_order_calendar="";
							ArrayList<LabelHolder> specLabels = new ArrayList<LabelHolder>();
							specLabels.clear();

							if(rec.has("pre_order")) {
								if (rec.get("pre_order") instanceof JSONObject) {

									JSONObject preOrderObject = rec.getJSONObject("pre_order");

									pre_order_calendar = preOrderObject.getString("calendar");
									pre_order_message = preOrderObject.getString("message");
									if(preOrderObject.has("release_period")) {
										release_period = preOrderObject.getString("release_period");
									}

									JSONArray dateArray = preOrderObject.getJSONArray("date");

									for (int k = 0; k < dateArray.length(); k++) {
										String val = dateArray.getString(k);

										LabelHolder spc2 = new LabelHolder();
										spc2.setLabel(val);
										specLabels.add(spc2);

									}



								}
							}




							// These setters are reused for product fields under different names.
							// For example, date_available goes into statusText and original price
							// into location.
							OrderData order = new OrderData();
							order.setOrderId(product_id);
							order.setCustomerName(name);
							order.setStatusText(date_available);
							order.setDate(description);
							order.setCurrency(is_available);
							order.setTime(featured_image);
							order.setStatus(delivery);
							order.setAmount(pickup);
							order.setRemark(currency);
							order.setProductLines(optionLines);
							order.setLocation(original);
							order.setPhone(schedule_plan_id);
							order.setNote(store_category_id);
							order.setTotal(release_period);
							order.setOptions(specLabels);
							order.setReference(pre_order_message);
							order.setTitle(pre_order_calendar);
							order.setExtras(specialList);



							products.add(order);

						}//end if rec has product_id

					}//end for products

				} else {

					if (resultJson.has("message")) {
						message = resultJson.getString("message");
					}

					// The result can be a JSON object or another value. The text is checked for a
					// leading brace so getJSONObject is only called when it will succeed.
					if (resultJson.getString("result").startsWith("{")) {
						JSONObject errorObject = resultJson.getJSONObject("result");
						if (errorObject.has("redirect")) {
							redirectUrl = errorObject.getString("redirect");
						}
					}
				}
				// Results are passed through fields, not the return value. onPostExecute never
				// reads its argument.
				return null;
			}catch(JSONException e){
				e.printStackTrace();

				hasError=true;
				// The raw response body is appended so the alert shows what failed to parse.
				errorMessage = e.getMessage() + " \n "+resultText;
				return null;

			}catch(IOException e){
				Log.e("error","cannot fetch data 1");
				hasError=true;
				errorMessage = e.getMessage()  ;
				return null;
			}
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// The dialog is null-checked before dismissing.
			if(progressDialog!=null) {
				progressDialog.dismiss();
			}
			if(hasError){

				showAlert(errorMessage);
			}else{

				// A login redirect takes priority. The lists are not refreshed in that case.
				if(redirectUrl.equals("login")){

					checkLoginAgent();
				}else {

					if (isFirstLoad) {

						// On first load the stored company and voucher selection is cleared, so a
						// new store starts with none chosen.
						SharedPreferences spfs = getSharedPreferences("foodOrder", MODE_PRIVATE);
						SharedPreferences.Editor editor = spfs.edit();

						editor.putString("company_id", "");
						editor.putString("voucher_receive_id", "");
						editor.putString("voucher_id", "");
						editor.apply();

						pageAdapter = new ProductAdapter(context, productItems);
						c.k.a.K request = c.k.a.D.a(context).a(storeImage);
						request.c();
						request.a();
						request.a(R.drawable.img_placeholder);
						request.b(R.drawable.progress_animation);
						request.a(bannerImage);

						// storeDescription defaults to "", so a response that leaves it unset also
						// hides the container.
						if(storeDescription.length()>0){

							descriptionContainer.setVisibility(View.VISIBLE);
							descriptionText.setText(storeDescription);
						}else{

							descriptionContainer.setVisibility(View.GONE);
						}

						// The horizontal voucher list is attached only when at least one voucher
						// was parsed.
						if(productItems.size()>0) {
							pageAdapter.notifyDataSetChanged();
							productList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
							productList.setAdapter(pageAdapter);
						}

						setProductLayout(layout);



					}

					// Loading is reset before the next page can be requested. This runs on every
					// page, not only the first.
					loadingIndicator.resetLoading();
					listAdapter.notifyDataSetChanged();

					// Products accumulate across pages, so a full list should hold maxItemsPerPage
					// times currentPage entries. With 50 per page on page 3 that is 150; holding
					// 140 means the last page came back short and paging stops.
					int itemCount = (maxItemsPerPage * (currentPage));

					// fewer products than a full set of pages means the last page was reached
					if(products.size()<itemCount){

						canLoadMore=false;
					}else{

						canLoadMore=true;
					}

				}
			}
		}


	}



	/**
	 * Holds one seller voucher. Only end date, minimum spend and name have getters.
	 */
	public class ProductItem2{
		String date,category, name,code,dateLabel,minSpend,appliable,dateStart,dateEnd;

		public void setAppliable(String appliable) {
			this.appliable =  appliable;
		}

		public void setCategory(String category) {
			this.category =  category;
		}

		public void setCode(String code) {
			this.code =  code;
		}


		public void setDate(String date) {
			this.date =  date;
		}

		public void setDateStart(String dateStart) {
			this.dateStart =  dateStart;
		}

		public void setDateLabel(String dateLabel) {
			this.dateLabel =  dateLabel;
		}

		public void setMinSpend(String spend) {
			this.minSpend =  spend;
		}

		public void setName(String name) {
			this.name =  name;
		}

		public void setDateEnd(String dateEnd) {
			this.dateEnd =  dateEnd;
		}


		public String getDateEnd() {
			return dateEnd;
		}

		public String getMinSpend() {
			return minSpend;
		}


		public String getName() {
			return name;
		}

	}


}
