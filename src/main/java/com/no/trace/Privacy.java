/*
 * Shows the privacy policy as fixed HTML in a WebView with built-in zoom controls. The back button
 * goes to First_Splash instead of the previous screen.
 */
package com.no.trace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class Privacy extends Activity
{
	@Override
	public void onBackPressed() 
	{
		// Starting First_Splash and finishing means back lands on the splash screen, whichever
		// screen opened this one.
		Intent i = new Intent(this, First_Splash.class);
		startActivity(i);
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webv);
		// Page template with one %s slot and a justified body. Only this template is parsed as a
		// format string, so "$" or "%" inside the policy text are inserted literally.
		String text = "<html><body style=\"text-align:justify\"> %s </body></Html>"; 
		// The policy body is HTML paragraphs, with each capitalised section heading in its own
		// paragraph and list items marked by "*" and separated by <br />. Entities such as &rsquo;
		// and &ndash; are rendered by the WebView. To edit the text, keep each piece a quoted
		// string joined by +.
		String data="<p>NOTRACE Privacy Policy</p>"+
		"<p>The Internet is an outstanding tool. It has the power to change the way we all live, and we're now starting to see that potential today. </p>"+
		"<p>With only a few mouse-clicks, you can follow all the latest news, look up amazing facts, buy all sorts of goods and services, and communicate with others from all around the world. </p>"+
		"<p>It is very important to NOTRACE to help our customers retain their privacy when they take advantage of what the Internet has to offer.</p>"+
		"<p>We will not sell or give away your mail address, email address, phone number, or any other information you provide us to anyone unless it is to a one of our partners or partner products.</p>"+
		"<p>We will use all of the technology at our disposal to protect your information from unauthorized users.</p>"+
		"<p>NOTICE<br />We will ask you when we need information that personally identifies you (personal information) or allows us to contact you. Generally, this information is requested when you create a Registration ID on the site or when you download free software, enter a contest, order email newsletters or join a limited-access premium site. We use your Personal Information for six primary purposes:</p>"+
		"<p>*To make the site easier for you by not having to enter information time and time again<br />"+
		"*To help you quickly find software, services or information<br />"+
		"*To help us create content or provide information that is most relevant to you and your business<br />"+
		"*To alert you to any product upgrades, special offers, updated information and any other new services that we may provide in the future<br />"+
		"*To deliver goods or services to you<br />"+
		"*To pay you sales revenues or commissions</p>"+
		"<p>CONSENT</p>"+
		"<p>If you choose not to register or provide personal information to us you can still view or use most areas of our application but you will not be able to use areas reserved for registered users. If you do not want us to communicate with you about other offers regarding NOTRACE products, programs, events, or services by email, postal mail, or telephone, you may select the option stating that you do not wish to receive marketing messages from us. </p>"+
		"<p>NOTRACE occasionally allows other partnering companies, under strict conditions to offer our registered customers information about their products and services, using postal mail and Email if you have purchased an item or service from them. If you do not want to receive these offers, you may select the option stating that you do not wish to receive marketing materials from third parties.</p>"+
		"<p>ACCESS</p>"+
		"<p>We will provide you with the means to ensure that your personal information is correct and current. </p>"+
		
"<p>REGISTRATION</p>"+
"<p>Once you register, you won't need to do it again. Wherever you go on NOTRACE, your information stays with you.</p>"+
"<p>SECURITY</p>"+
"<p>NOTRACE has taken strong measures to protect the security of your personal information and to ensure that your choices for its intended use are honored. We take strong precautions to protect your data from loss, misuse, unauthorized access or disclosure, alteration, or destruction. We guarantee your e-commerce transactions to be 100% safe and secure. When you place orders or access your personal account information, you're utilizing secure server software SSL, which encrypts your personal information before it's sent over the Internet. SSL is one of the safest encryption technologies available. We guarantee your e-commerce transactions to be 100% safe and secure. When you place orders or access your personal account information, you're utilizing secure server software SSL, which encrypts your personal information before it's sent over the Internet. SSL is one of the safest encryption technologies available. In addition, your transactions are guaranteed under the Fair Credit Billing Act. This Act states that your bank cannot hold you liable for more than $50.00 in fraudulent credit card charges. If your bank does hold you liable for $50.00 or less, we'll cover your liability provided the unauthorized, fraudulent use of your credit card resulted through no fault of your own and from purchases made from us or our suppliers over our secure server. In the event of unauthorized use of your credit card, you must notify your credit card provider in accordance with its reporting rules and procedures. NOTRACE strictly protects the security of your personal information and honors your choices for its intended use. We carefully protect your data from loss, misuse, unauthorized access or disclosure, alteration, or destruction. Your personal information is never shared outside the company without your permission, except under conditions explained above. Inside the company, data is stored in password-controlled servers with limited access. Your information may be stored and processed in Switzerland or any other country where NOTRACE, its subsidiaries, affiliates or agents are located. You also have a significant role in protecting your information. No one can see or edit your personal information without knowing your user name and password, so do not share these with others.</p>"+
"<p>NOTICE TO PARENTS</p>"+
"<p>Parents or guardians: we want to help you guard your children's privacy. We encourage you to talk to your children about safe and responsible use of their Personal Information while using the Internet. NOTRACE site does not publish content that is targeted to children. However, if you are concerned about your children providing NOTRACE any personal information without your consent, NOTRACE DOES NOT offer a Kids account. It DOES NOT allow parents to give parental consent for the collection, use and sharing of children&rsquo;s (ages 13 and under) personal information online.</p>"+
"<p>ENFORCEMENT</p>"+
"<p>If for some reason you believe NOTRACE has not adhered to these principles, please notify us by email privacy@contact.example and we will do our best to determine and correct the problem promptly. Be certain the words Privacy Policy are in the Subject line.</p>"+
"<p>CUSTOMER Accounts</p>"+
"<p>Every registered customer has a unique personal account. Each account is activated when you confirm your registration via a link sent to the email address you provide us with, which helps us ensure that only you can access your account. When you register, we create your account, assign a personal identification number, then send this personal identification number back to your hard drive in the form of a cookie, which is a very small bit of code. This code is uniquely yours. It is your passport to seamless travel across NOTRACE, allowing you to download our software and visit premium parts of our site without having to fill out registration forms with information you've already provided. Even if you switch computers, you won't have to re-register &ndash; just use your Registration ID to identify yourself.</p>"+
"<p>WHAT WE DO WITH THE INFORMATION YOU SHARE</p>"+
"<p>When you join us, you provide us with your Email and mobile telephone contact information, including your name and email address. We use this information to send you updates about your orders, sometimes questionnaires to measure your satisfaction with our service and announcements about new and exciting services that we offer. When you order from us, we ask for credit card number and billing address or other payment options that you can choose. We use this information only to bill you for the product(s) or service(s) you order at that time and an address to deliver them to if applicable. For your convenience, we do save billing information in case you want to order from us again, but we don't use this information again without your permission. We never share any billing information. We do use other companies to provide services to our service, including goods and services including packaging, mailing and delivering purchases, answering customer questions about products or services, sending postal mail and email and processing event registration. We will only provide those companies the information they need to deliver the service or items you have purchased, and they are prohibited from using that information for any other purpose without your permission. NOTRACE will disclose your personal information, without notice, only if required to do so by law or in the good faith belief that such action is necessary to: (a) conform to the edicts of the law or comply with legal process served on NOTRACE or the site; (b) protect and defend the rights or property of NOTRACE and its family of Websites, and, (c) act in urgent circumstances to protect the personal safety of users of NOTRACE, its associated Websites, or the public. NOTRACE reserves the right to change this privacy policy at any time without prior notice.<br /></p>";
		WebView webView = (WebView) findViewById(R.id.webView1);
		// Zoom controls let the reader enlarge the justified text.
		webView.getSettings().setBuiltInZoomControls(true);
		// The formatted page is passed as the document with MIME type "text/html" and "utf-8"
		// encoding.
		webView.loadData(String.format(text, data), "text/html", "utf-8");
	}
	
	

}
