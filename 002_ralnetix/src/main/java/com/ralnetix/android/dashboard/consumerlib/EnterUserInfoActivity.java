/*
 * Billing details form. It fills a country spinner, takes a UserBillingInfo from the "BillingInfo"
 * extra, and on Next checks name, zip, country and state in order while copying them into that
 * object. Once every check passes it starts the reg-code screen with the updated object, using
 * request code 1001. Choosing a country reloads the state spinner's items and prompt. Result 2001
 * from the next screen is forwarded to this screen's caller.
 */
package com.ralnetix.android.dashboard.consumerlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ralnetix.android.dashboard.consumerlib.analytic.AnalyticsTracker;
import com.ralnetix.android.dashboard.consumerlib.webservice.InstallerWebSvcHelper;
import com.ralnetix.android.dashboard.consumerlib.webservice.UserBillingInfo;

import java.util.concurrent.CountDownLatch;

public class EnterUserInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private EditText nameField;
	
	private EditText zipField;
	
	CustomSpiner countrySpinner;
	CustomSpiner stateSpinner;
	ScrollView scrollView;

	/**
	 * This comes from the "BillingInfo" extra. onClick fills it in and passes it on under the same
	 * key.
	 */
	private UserBillingInfo billingInfo;
	
	/**
	 * When set, it is counted down once each time a real country, not the placeholder, has its
	 * state list loaded.
	 */
	private CountDownLatch latch;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.enterUserInfoLayout);
		scrollView = (ScrollView)findViewById(ViewIds.scrollView);
		nameField = (EditText)findViewById(ViewIds.nameEdit);
		zipField = (EditText)findViewById(ViewIds.zipEdit);
		stateSpinner = (CustomSpiner)findViewById(ViewIds.stateSpinner);
		countrySpinner = (CustomSpiner)findViewById(ViewIds.countrySpinner);
		
		Button button = (Button)findViewById(ViewIds.nextButton);
		button.setOnClickListener(this);
		button = (Button)findViewById(ViewIds.cancelButton);
		button.setOnClickListener(this);
        
        DashboardConsumerLibraryApplication.tileBackground(findViewById(ViewIds.headerBackground));
        DashboardConsumerLibraryApplication.tileBackground(findViewById(ViewIds.footerBackground));
        
		// These are display names. Codes are looked up by name later, through
		// getCountryCodeForName.
		String [] countryList = InstallerWebSvcHelper.getInstance().getCountries();

		//Creating the ArrayAdapter instance having the country list
		ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item,countryList);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//Setting the ArrayAdapter data on the Spinner
		countrySpinner.setItems(aa);
		countrySpinner.setOnItemSelectedListener(this); 
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("BillingInfo")) {
				billingInfo = (UserBillingInfo) extras.get("BillingInfo");
			}
		}
		
		  // CustomSpiner applies this later through a Handler post, after onCreate has returned.
		  countrySpinner.setSelection(0);

		// There are no states to pick until a country is chosen, so the state spinner starts
		// disabled.
		stateSpinner.setEnabled(false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 2001 result from the reg-code screen is passed up unchanged, and this screen closes.
        if(requestCode == 1001 && resultCode == 2001) {
            setResult(resultCode);
            finish();
        }
    }
	
	// called when the user clicks a button
	@Override
	public void onClick(View v) {
		
		if (v.getId() == ViewIds.nextButton) {
			boolean ok = false;
			String text;
			String code;
			String countryString;
			
			// each field is checked only once the previous one is valid
			text = ConsumerUtils.getRequiredText(nameField);
			// A null result stops the checks, so later fields are not read or copied.
			if (text != null) {
				billingInfo.setFirstName(text);
				
				text = ConsumerUtils.getRequiredText(zipField);
				if (text != null) {
					billingInfo.setLastName(text);
					
					countryString = countrySpinner.getSelectedItem().toString();
					// The placeholder item matches the chooseItem string, ignoring case, and
					// counts as no country chosen. The form is then scrolled to the top field.
					if(countryString.equalsIgnoreCase(getString(StringIds.chooseItem))){
						Toast.makeText(DashboardConsumerLibraryApplication.getContext(), getString(StringIds.selectCountryMessage), Toast.LENGTH_LONG)
						.show();
						scrollView.post(new ScrollToTopFieldRunnable(this));
					}else{
						// The country code is stored before the state is checked, so it stays in
						// billingInfo even when the state check fails.
						code=InstallerWebSvcHelper.getInstance().getCountryCodeForName(countryString);
						billingInfo.setCountry(code);
						
						text=stateSpinner.getSelectedItem().toString();
						
						if(text.equalsIgnoreCase(getString(StringIds.chooseItem))){
							// Code "CA" gets the province wording; every other country gets the
							// state wording.
							if(code.equalsIgnoreCase("CA"))
								countryString=getString(StringIds.selectProvinceMessage);	
							else
								countryString=getString(StringIds.selectStateMessage);
							Toast.makeText(DashboardConsumerLibraryApplication.getContext(),countryString, Toast.LENGTH_LONG).show();
							scrollView.post(new ScrollToBottomFieldRunnable(this));
						}
						else
						{
							billingInfo.setState(InstallerWebSvcHelper.getInstance().getStateCodeForName(text));
							ok=true;
						}
					}
				}
			}
			
			// Both email options are switched on whatever the outcome of the checks, before ok is
			// tested.
			billingInfo.enableEmailSpecialOffers();
			billingInfo.enableEmailQuarterlyNewsletter();

			if (ok) {
				AnalyticsTracker.newFlowEvent().setFlowId("A060 - Name/Location Entered").send();
				// The next screen's class comes from getRegCodeActivityClass, and its result
				// returns through onActivityResult with request 1001.
				Intent intent = new Intent(DashboardConsumerLibraryApplication.getContext(), DashboardConsumerLibraryApplication.getRegCodeActivityClass());
				intent.putExtra("BillingInfo", billingInfo);
				
				startActivityForResult(intent, 1001);				
			}
		} else {
			// Any other button, here cancel, closes the form without setting a result.
			finish();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The spinner is enabled first; the branches below disable it again when there is no real
		// state list.
		stateSpinner.setEnabled(true);
		String countryString=countrySpinner.getSelectedItem().toString();
		
		// For the placeholder country the state spinner gets a single empty entry and stays
		// disabled.
		if(countryString.equalsIgnoreCase(getString(StringIds.chooseItem))){

		//Creating the ArrayAdapter instance having the state list
		String [] stateList={""};

		ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item,stateList);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//Setting the ArrayAdapter data on the Spinner
		stateSpinner.setItems(aa);
		stateSpinner.setEnabled(false);
		}

		else 
		{
	
			String code = InstallerWebSvcHelper.getInstance().getCountryCodeForName(countryString);
			// Code "US" gets the state prompt; every other country, "CA" included, gets the
			// province prompt.
			if(code.equalsIgnoreCase("US"))
				stateSpinner.setPrompt(getString(StringIds.stateLabel));
			else
				stateSpinner.setPrompt(getString(StringIds.provinceLabel));
		// States are fetched by the country's display name, not its code. A null list gives a
		// single empty entry and a disabled spinner.
		String [] stateList = InstallerWebSvcHelper.getInstance().listDevices(countryString);
		if(stateList==null)
		{
			String []states={""};
			ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item,states);
			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			//Setting the ArrayAdapter data on the Spinner
			stateSpinner.setItems(aa);
			stateSpinner.setEnabled(false);
		}
		else
		{
				//Creating the ArrayAdapter instance having the state list
				ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item,stateList);
				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				//Setting the ArrayAdapter data on the Spinner
				stateSpinner.setItems(aa);
				stateSpinner.setEnabled(true);
			}
		
		// This is reached only for a real country, after its state items have been set.
		if (latch != null) {
			latch.countDown();
		}
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
