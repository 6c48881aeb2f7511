/*
 * Shows one of two long legal documents, the terms of use or the privacy policy, in a single text
 * view under a custom toolbar title. The launching Intent picks the document with a string extra
 * named "content", which onCreate compares without regard to case. Each document is an HTML
 * literal turned into styled text by Html.fromHtml. Every time the screen resumes, it builds a new
 * Google Analytics tracker, keeps it and the analytics singleton in static fields read through two
 * static getters, and sends a screen-view hit. The toolbar's up button closes the screen.
 */
package com.tp.cuet.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.tp.cuet.R;
import com.tp.cuet.utilities.BaseActivity;

/**
 * Full-screen reader for the terms or privacy text. All document content is built into the code
 * rather than loaded at run time, so changing a clause means editing the string literals in
 * onCreate. Android runs onCreate before the first onResume, so the views are bound before any
 * analytics work. The static analytics fields are assigned only in onResume, not in onCreate.
 */
public class TermsActivity extends BaseActivity {

    //Toolbar Items
    private Toolbar toolbar;
    /**
     * Custom title view inside the toolbar layout. It replaces the action bar's own title, which
     * onCreate turns off. onCreate fills it from whichever document branch runs. If the "content"
     * extra matches neither document, it keeps whatever text the layout gave it.
     */
    private TextView toolbar_title;
    //Analytics
    private static GoogleAnalytics analytics;
    /**
     * Static, so it is shared by every instance of this activity in the process and outlives the
     * instance that set it. Each onResume overwrites it with a freshly created tracker. It stays
     * null until the first onResume in the process has run.
     */
    private static Tracker tracker;
    //Terms
    private TextView termsTV;

    /**
     * Static accessor for the analytics singleton stored by onResume. Callers elsewhere get null
     * if no TermsActivity has resumed yet in this process. After that, it returns the same
     * process-wide instance that GoogleAnalytics.getInstance hands out.
     */
    public static GoogleAnalytics analytics() {
        // The field is a plain static read with no lazy creation. A null check at the call site is
        // the caller's responsibility.
        return analytics;
    }

    /**
     * Static accessor for the tracker made by the most recent onResume of any TermsActivity
     * instance. Because onResume creates a new tracker each time, holding the result across
     * resumes can leave the caller with an older tracker than the one now stored.
     */
    public static Tracker tracker() {
        // May be null before the first onResume. Otherwise it is whichever tracker was assigned
        // last.
        return tracker;
    }


    /**
     * Builds the screen in a fixed order: inflate the layout, install the toolbar as the action
     * bar and configure it, bind the two text views, then fill them from the document branch
     * chosen by the Intent extra. The whole sequence reruns whenever the activity is recreated,
     * for example after a configuration change. On every recreation the extra is read again and
     * the large HTML string is parsed again on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate must run first. Android throws SuperNotCalledException if an
        // activity's onCreate does not reach Activity.onCreate, and the later action bar calls
        // depend on the window being set up.
        super.onCreate(savedInstanceState);
        // Inflates activity_terms into this window. It must come before every findViewById below,
        // because those lookups search only the inflated hierarchy and return null without it. The
        // layout has to contain views with the ids toolbar, toolbar_title and termsTV.
        setContentView(R.layout.activity_terms);

        // The cast requires the view with id toolbar to be the support-library Toolbar class. A
        // framework Toolbar or any other view there would throw ClassCastException at this point.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes this toolbar the activity's action bar. Every getSupportActionBar() call below
        // depends on this having run first; they configure this toolbar, and before it the call
        // has no toolbar-backed bar to return.
        setSupportActionBar(toolbar);
        // Shows the up affordance at the start of the toolbar. Taps on it are delivered to
        // onOptionsItemSelected with the id android.R.id.home, which is how the back arrow ends up
        // closing the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Makes the home area clickable. Together with the up flag above, this is what turns the
        // icon into a selectable menu item instead of a passive image.
        getSupportActionBar().setHomeButtonEnabled(true);
        // The title flag is set to true here and then to false a few calls later. Only the most
        // recent call on a display flag takes effect, so the built-in title ends up hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Replaces the default up arrow with the app's ic_back mipmap. ContextCompat.getDrawable
        // resolves the resource the same way on old and new API levels. Only the image changes:
        // the tap still arrives as android.R.id.home.
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        // Hides the action bar's built-in title, which would otherwise show the activity label.
        // Without this, that label would appear next to the custom toolbar_title text set further
        // down.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Bound after the action bar setup. It is filled only inside the document branches, so its
        // text depends on which branch matches.
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        // Target for the parsed document. Html.fromHtml returns a Spanned, and setText keeps its
        // bold, italic and link spans when the view displays it.
        termsTV=(TextView) findViewById(R.id.termsTV);


        // Chooses the document from the "content" extra. The launching Intent must carry a
        // non-null String under that key: getExtras() returns null when the Intent has no extras
        // and getString returns null for a missing key, and the chained call then throws
        // NullPointerException. Matching ignores case, so "terms", "Terms" and "TERMS" all select
        // this branch. A value such as "privacy" matches neither test and leaves both views with
        // their layout text.
        if(getIntent().getExtras().getString("content").equalsIgnoreCase("terms")) {
            // The terms markup is parsed once into a Spanned. Html.fromHtml maps strong to bold,
            // em to italic and anchors to URLSpan, breaks text at p tags and at each br, and
            // decodes entities such as &amp; into their characters. The embedded \n characters are
            // only whitespace to the parser, so line layout comes from the tags alone. The final
            // h1 holding two br tags adds empty space after the last paragraph. Quotation marks
            // inside the text must stay escaped as \" or the Java literal ends early.
            termsTV.setText(Html.fromHtml("<p><span style=\"font-weight: 400;\"><strong>Terms of Use</strong></span></p>\n"

                    + "<p><span style=\"font-weight: 400;\">Cuet is owned and operated by Acme Labs. If you have any questions or comments about these Terms of Use, please contact us at support@mail.example . "

                    + "Please read these Terms of Use carefully, which include and hereby incorporate the Privacy Policy and Acceptable Use Policy (collectively, the \"Terms\"). Cuet provides a service that allows Account holders to create "
                    + "unique personal profiles and communicate with other members based on location. These Terms govern and apply to your access and use of Cuet's social networking services available via Cuet's mobile app .</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">This document constitutes a legally binding agreement between you and Cuet App. (\"Cuet\") The Service(s) are not intended for use by children under 13 years of age.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><strong>Agreement to Terms</strong></p>\n"

                    + "<p><span style=\"font-weight: 400;\">By accessing or using our Services, you agree that (1) you are age 13 or older, (2) you understand and "
                    + "agree to these Terms, and (3) if you are between the ages of 13 and 17, your legal guardian has reviewed and agrees to these Terms. IF YOU DO NOT UNDERSTAND"
                    + " OR DO NOT AGREE TO THESE TERMS, DO NOT USE THE SERVICE. IF YOU DO NOT AGREE TO THESE TERMS, THEN YOU HAVE NO RIGHT TO ACCESS OR USE THE SERVICE. USE OF THE "
                    + "SERVICE IS VOID WHERE PROHIBITED.</span></p>\n"

                    + "<p><strong>Changes to Terms or Services</strong></p>\n"

                    + "<p><span style=\"font-weight: 400;\">We may modify the Terms at any time, in our sole discretion. If we do so, we'll let you know either by posting the "
                    + "modified Terms on the Site or through other communications. It's important that you review the Terms whenever we modify them because if you continue "
                    + "to use the Services after we have posted modified Terms on the Site, you are agreeing to be bound by the modified Terms. If you don't agree to be bound "
                    + "by the modified Terms, then you can't use the Services anymore. If you object to any change or modification, your sole recourse shall be to cease using the "
                    + "Services. YOU AGREE THAT Cuet SHALL NOT BE LIABLE TO YOU OR TO ANY THIRD PARTY FOR ANY CHANGE OR MODIFICATION TO THESE TERMS. Except as may be "
                    + "expressly specified otherwise by Cuet with respect to paid portions of the Services, we reserve the right to add, change, suspend or discontinue the Services, "
                    + "or any aspect or feature of the Services, without notice or liability.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><strong>Who May Use the Services</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">You may use the Services only if you are 13 years or older and are not prohibited from using the Services under "
                    + "applicable law or under any provision of these Terms. Additional eligibility requirements are as follows.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">If you're younger than 13, go outside and play!</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><strong>Eligibility on Cuet - Criminal History and Background Checks of "
                    + "Users</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">By requesting to use, registering to use, and/or using the Adult or Teen Cuet Service, you "
                    + "represent and warrant that you have never been convicted of a felony and/or are not required to register as a sex offender "
                    + "with any government entity. Cuet DOES NOT CURRENTLY CONDUCT CRIMINAL BACKGROUND SCREENINGS ON ITS MEMBERS. However, Cuet reserves "
                    + "the right to conduct any criminal background check, at any time and using available public records, to confirm your compliance with "
                    + "your representations and warrants above. BY AGREEING TO THESE TERMS AND CONDITIONS, YOU HEREBY AUTHORIZE ANY SUCH CHECK.</span></p>\n"

                    + "<br> </br>\n"
                    + "<p><strong>Privacy Policy</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">Please refer to our Privacy Policy for information on how we collect, use and disclose information, "
                    + "including personal information, from our users.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><strong>Creating a Cuet Account</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">To access and use the Services, you will need to register and create an account "
                    + "(your \"Account\"). You can do this by providing an email address and password or through your account with Facebook/gmail. "
                    + "When creating an Account, you will be required to provide certain personal information about yourself, including your age. "
                    + "If you choose to register your Account using your Facebook account, we will extract certain personal information from your Facebook "
                    + "account, such as your name, age, email address and other personal information that your privacy settings on your Facebook account "
                    + "permit us to access. Only users who are 18 or older may register an Account on BoyAhoy.</span></p>\n"

                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">It's important that you provide us with accurate, complete and up-to-date information for your "
                    + "Account, and you agree to update such information, as needed, to keep it accurate, complete and up-to-date. Because Cuet maintains "
                    + "separate communities for users who are between the ages of 13 and 17 and users who are 18 and older, it is especially important that "
                    + "you are truthful when identifying your age. Your profile may be deleted, and your Account may be terminated without warning, if"
                    + " we believe that you are under 13 years of age, if you represent yourself as under the age of 18 and we believe that you have misrepresented"
                    + " your age, or if we believe you are 18 or older and represent yourself as under 18.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">You agree that you won't disclose your Account password to anyone and you'll notify us immediately "
                    + "of any unauthorized use of your Account. You are responsible for all activities that occur under your Account, whether or not you know about them.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><strong>Content and Content Rights</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">For purposes of these Terms: \"Content\" means text, graphics, images, music, software, audio, video, works "
                    + "of authorship of any kind, and information or other materials that are posted, generated, provided or otherwise made available through the Services; and \"User Content\" "
                    + "means any Content that Account holders (including you) provide to be made available through the Services. Accordingly, Content includes but is not limited to User Content.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><strong>Content Ownership, Responsibility and Removal</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">Cuet does not claim any ownership rights in any Content that you make available through the "
                    + "Services and nothing in these Terms will be deemed to restrict any rights that you may have to use and exploit your "
                    + "User Content. Subject to the foregoing, Cuet and its licensors exclusively own all right, title and interest in and to the "
                    + "Services and Content, including all associated intellectual property rights. You acknowledge that the Services and Content are "
                    + "protected by copyright, trademark, and other laws of the United States and foreign countries. You agree not to remove, alter or "
                    + "obscure any copyright, trademark, service mark or other proprietary rights notices incorporated in or accompanying the Services or Content.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><strong>Rights in User Content Granted by You</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">By making any User Content available through Services you hereby grant to Cuet a "
                    + "perpetual, non-exclusive, transferable, sublicenseable, worldwide, royalty-free license to use, copy, modify, create derivative "
                    + "works based upon, distribute, publicly display, publicly perform and distribute your User Content in connection with operating "
                    + "and providing the Services and Content to you and to other Account holders.</span></p>\n"

                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">You are solely responsible for all your User Content. You represent and warrant "
                    + "that you own all your User Content or you have all rights that are necessary to grant us the license rights in your User Content "
                    + "under these Terms. You also represent and warrant that neither your User Content, nor your use and provision of your User Content "
                    + "to be made available through the Services, nor any use of your User Content by Cuet on or through the Services will infringe, misappropriate "
                    + "or violate a third party's intellectual property rights, rights of publicity or privacy, or any other rights or result in the violation of any applicable law or regulation.</span></p>\n"

                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">You can remove your User Content by specifically deleting it from your profile. "
                    + "However, in certain instances, some of your User Content (such as virtual gifts you give or chat messages you send) "
                    + "may not be completely removed and copies of your User Content may continue to exist on the Services. We are not responsible "
                    + "or liable for the removal or deletion of (or the failure to remove or delete) any of your User Content.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><strong>Rights in Content Granted by Cuet</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">Subject to your compliance with these Terms, Cuet grants you a limited, "
                    + "non-exclusive, non-transferable, non-sublicenseable license to download, view, copy, display and print the Content "
                    + "solely in connection with your permitted use of the Services and solely for your personal and non-commercial purposes.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><strong>Virtual Items; Cuet Points</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">You may obtain points through the Apps (\"Cuet Points\") or other virtual items by "
                    + "engaging in certain actions (for example, by downloading third party apps) or purchasing them for the amounts set forth "
                    + "in the Apps. Cuet Points and such other virtual items are referred to collectively as \"Virtual Items.\" Virtual Items are "
                    + "digital items only, and regardless of the terminology used, have no cash value and may never be redeemed for \"real world\" money. "
                    + "Your right to use any Virtual Items that you obtain is limited to a non-exclusive, non-transferable, non-sublicenseable, revocable "
                    + "right to use such Cuet Points or other Virtual Items solely within the Apps, for example, to send \"gifts\" to other users, save pictures or use "
                    + "the \"checked me out\" functionality. Except for the limited rights described herein, "
                    + "you have no property interest or right or title in or to any Virtual Items, which remain the exclusive property of Cuet. "
                    + "The scope, variety and type of Virtual Items that you may obtain can change at any time. Cuet has the absolute right to manage, "
                    + "regulate, control, modify or eliminate such Virtual Items as it sees fit in its sole discretion, and Cuet will have no liability "
                    + "to you or any third party for the exercise of such rights at any time.</span></p>\n"

                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">Except where explicitly authorized within the Services, (i) transfers of Virtual Items "
                    + "between you and Account holders or third parties are strictly prohibited; (ii) outside of the Services, you may not buy or "
                    + "sell any Virtual Items for \"real world\" money or otherwise exchange items for value; and (iii) Cuet does not recognize any "
                    + "such purported transfers of Virtual Items, nor the purported sale, gift or trade in the \"real world\" of anything that appears "
                    + "in the Services. Any attempt to do any of the foregoing is a violation of these Terms and will result in an automatic termination "
                    + "of your rights to use the Virtual Items "
                    + "and may result in termination of your Account, a lifetime ban from the Service and/or possible legal action. All Virtual Items are "
                    + "forfeited if your Account is terminated or suspended for any reason or no reason, in Cuet's sole and absolute discretion, or if Cuet "
                    + "discontinues providing the Services or Virtual Items.</span></p>\n"

                    + "<br> </br>\n"
                    + "<p><strong><em>Acceptable Use Policy, Rules and Restrictions and Our Enforcement "
                    + "Rights</em></strong></p>\n"
                    + "<p><strong>Acceptable Use Policy</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">We ask that you respect our community of users and our desire for such users to feel "
                    + "safe when using the Services, including any Content. Accordingly, you agree that you'll only use the Services for lawful "
                    + "purposes and in a manner that is consistent with our Acceptable Use Policy. If you use the Services in a manner that is inconsistent "
                    + "with our Acceptable Use Policy we may suspend or terminate your Account.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><strong>Rules and Restrictions</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">As a condition of your use of the Services, and without limiting your other obligations "
                    + "under these Terms, you agree to comply with the restrictions and rules of use set forth in this Section as well as any additional "
                    + "restrictions or rules set forth in the Services, Terms of Use or Privacy Policy.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">The Services are for your personal and noncommercial use only. "
                    + "You shall not modify, copy, distribute, transmit, display, perform, reproduce, publish, license, "
                    + "create derivative works from, reverse engineer, transfer or sell for any commercial purposes any portion of the Services, use of the "
                    + "Services or access to the Services.</span></p>\n"

                    + "<br> </br>\n"
                    + "<p><strong><em>Conduct On Cuet</em></strong></p>\n"
                    + "<p><strong>You may not use Cuet to:</strong></p>\n"

                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">Upload or transmit any Content that is unlawful, threatening, abusive, obscene, "
                    + "violent, patently offensive, invasive of another's privacy, contains personally identifiable information of another or "
                    + "promotes racism, bigotry, hatred or harm (including self-harm) or is otherwise objectionable;</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">Upload or transmit images which contain nudity, weapons, violence, or drugs;</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">harm, stalk or otherwise harass another;</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">impersonate, or misrepresent your relationship with, any person or entity (this "
                    + "includes pretending to be a minor if you are not);</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">upload or transmit any Content that you do not have a right to make available, or "
                    + "that infringes any patent, trademark, trade secret, copyright, privacy, or other proprietary rights of any party;</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">upload or transmit any unsolicited or unauthorized advertising, promotional materials, "
                    + "spam, chain letters, pyramid schemes or any other form of solicitation, or offer any contest, giveaway, or</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">sweepstakes;</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">upload or transmit software viruses or any other harmful computer code, files or programs, "
                    + "or use any data mining, robots, or similar data gathering or extraction methods;</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">disrupt or impose an unreasonable burden on Cuet (or another person&amp;s use "
                    + "of Cuet) or networks connected to Cuet, or breach or attempt to breach the security of Cuet; or</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">register accounts or post Content automatically, systematically, or programmatically.</span></p>\n"

                    + "<p><span style=\"font-weight: 400;\">You further agree to comply with all local rules regarding online conduct and "
                    + "acceptable User Content, and you agree to comply with all applicable laws regarding the transmission of technical data exported "
                    + "from the United States or the country in which you reside.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">Keep your password private and secure, and always remember to log off of Cuet at the end of each session.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">You are solely liable and responsible for your interactions with other users. "
                    + "We reserve the right to monitor disputes between you and other users, but we have no obligation to do so.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">Cuet is for your personal use only and you may not use it for any other purpose. "
                    + "You may not use Cuet in connection with any commercial activity. Companies and other organizations may not become members of Cuet nor use "
                    + "Cuet without our express prior approval. We reserve the right to investigate any suspected unauthorized uses of Cuet and we may take action "
                    + "in our sole discretion, including without limitation seeking legal, civil, criminal, or injunctive relief.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">We may establish general practices and limits concerning use of Cuet, including without limitation the number "
                    + "of days that we retain Content, the number and size of posts and messages you may send or receive, and the space we allot on our servers for "
                    + "your use. We have no responsibility or liability for the deletion or failure to store any messages and other communications "
                    + "or other Content. We may terminate accounts that are inactive for an extended period of time.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">These guidelines are not exhaustive, and we have the right to make all judgments regarding the applicability of these "
                    + "guidelines &amp; in letter or in spirit &amp; in our sole and absolute discretion.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><strong>Safety and Security</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">We care about your safety and have created a resource to help you use our Services. Please review </span>"
                    + "<a href=\"http://www.socialsafety.org\"><span style=\"font-weight: 400;\">www.socialsafety.org</span></a><span style=\"font-weight: 400;\"> for important tips to "
                    + "help you stay safe when using our Services. While we take steps to provide a safe user environment in our online communities, Cuet is not "
                    + "responsible for the conduct, whether online or offline, of any user of its Services. If you are a member of our teen community, "
                    + "Cuet encourages you to discuss with your parent(s) or guardian(s) online safety issues for all of your social media memberships, "
                    + "including your Cuet account. Disclosure to Protect Abuse Victims</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">Notwithstanding any other provision of these Terms, Cuet reserves the right, but has no obligation, "
                    + "to disclose any information that you submit to the Service if in its sole opinion Cuet suspects or has reason to suspect that the information involves "
                    + "a party who may be the victim of abuse in any form. Abuse may include without limitation elder abuse, child abuse, spousal abuse, neglect, "
                    + "or domestic violence. Information may be disclosed to authorities that Cuet, in its sole discretion, deems appropriate to handle such "
                    + "disclosure. Appropriate authorities may include without limitation law enforcement agencies, child protection agencies, "
                    + "or court officials. You hereby acknowledge and agree that Cuet is permitted to make such disclosures.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><strong>Cuet's Enforcement Rights</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">Although we are not obligated to monitor access to or use of the Services or Content or to review or "
                    + "edit any Content, we have the right to do so including, but not limited to, for the purpose of operating the Services, to ensure compliance "
                    + "with these Terms, or to comply with applicable law or other legal requirements. We reserve the right, but are not obligated, to remove or "
                    + "disable access to any Content, at any time and without notice, including, but not limited to, if we, in our sole discretion, "
                    + "consider any Content to be objectionable or in&amp; violation of these Terms. We have the right to investigate violations of these Terms or "
                    + "conduct that affects the Services. We may also consult and cooperate with law enforcement authorities to prosecute users who violate the law.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><strong>Complaints and Law Enforcement Contact Information</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">To resolve a complaint regarding the Service, you should review our Frequently Asked Questions (FAQ), visit </span>"
                    + "<a href=\"http://www.socialsafety.org\"><span style=\"font-weight: 400;\">www.socialsafety.org</span></a><span style=\"font-weight: 400;\"> or "
                    + "by contacting support@meetme.com. Law enforcement officials may send correspondence (such as subpoenas, court orders and warrants) to Cuet via email to "
                    + "lawenforcement@meetme.com. All other communication or inquiries sent to this email address will be discarded.</span></p>\n"

                    + "<br> </br>\n"
                    + "<p><strong>Disputes and Arbitration</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">You agree that any dispute relating in any way to these Terms or Cuet, including without limitation your or "
                    + "third parties&amp; access to or use of Cuet, will be resolved by binding arbitration as discussed below and not through litigation in any court "
                    + "(except in small claims court if the claim is within the court&amp;s jurisdiction and proceeds on an individual basis). "
                    + "Claims are subject to arbitration, regardless of what theory they are based on or whether they seek legal or equitable remedies. "
                    + "Arbitration applies to any and all such claims or disputes, whether they arose in the past, may currently exist, or may arise in the future. "
                    + "This arbitration agreement is entered into pursuant to the Federal Arbitration Act, 9 U.S.C. &amp;&amp;1-16 (FAA).</span></p>\n"

                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">YOU HAVE THE RIGHT TO OPT OUT OF THIS AGREEMENT TO ARBITRATE IF YOU TELL US WITHIN 60 DAYS OF YOUR FIRST "
                    + "DOWNLOAD OR USE OF Cuet THAT YOU WANT TO OPT OUT. IF YOU WANT TO OPT OUT, SEND A WRITTEN NOTICE ADVISING US OF YOUR DECISION. "
                    + "UNLESS YOU OPT OUT OF ARBITRATION, YOU ARE WAIVING THE RIGHT TO HAVE A DISPUTE HEARD BEFORE A JUDGE OR JURY, OR OTHERWISE TO "
                    + "BE DECIDED BY A COURT OR GOVERNMENTAL TRIBUNAL.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">YOU AGREE NOT TO (1) SEEK TO PROCEED ON ANY CLAIM IN ARBITRATION AS A CLASS CLAIM OR CLASS ACTION OR "
                    + "OTHER COMPARABLE REPRESENTATIVE PROCEEDING; (2) SEEK TO CONSOLIDATE IN ARBITRATION ANY CLAIMS INVOLVING SEPARATE CLAIMANTS; (3) BE PART OF, "
                    + "OR BE REPRESENTED IN, ANY CLASS ACTION OR OTHER REPRESENTATIVE ACTION BROUGHT BY ANYONE ELSE; NOR (4) SEEK ANY AWARD OR REMEDY IN ARBITRATION "
                    + "AGAINST OR ON BEHALF OF ANYONE WHO IS NOT A NAMED PARTY TO THE ARBITRATION. IF THESE TERMS RELATING TO CLASS OR REPRESENTATIVE PROCEDURES ARE "
                    + "LEGALLY UNENFORCEABLE FOR ANY REASON, THEN THIS AGREEMENT TO ARBITRATE WILL BE INAPPLICABLE TO THAT CLAIM, AND THAT CLAIM WILL INSTEAD BE "
                    + "HANDLED THROUGH LITIGATION IN COURT RATHER THAN BY ARBITRATION. NO ARBITRATOR SHALL HAVE AUTHORITY TO ENTERTAIN ANY CLAIM ON BEHALF OF A PERSON "
                    + "WHO IS NOT A NAMED PARTY, NOR SHALL ANY ARBITRATOR HAVE AUTHORITY TO MAKE ANY AWARD FOR THE BENEFIT OF, OR AGAINST, ANY PERSON WHO IS NOT A NAMED PARTY.</span></p>\n"

                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">Arbitration under these Terms and the Privacy Policy shall be conducted by a single arbitrator under the "
                    + "then current rules of the American Arbitration Association (AAA) or JAMS, at the election of the party filing a claim in arbitration. "
                    + "That organization will apply its rules in effect at the time the arbitration claim is filed. If there is a conflict between those rules and "
                    + "this arbitration provision, this arbitration provision and the Terms will control. Notwithstanding anything to the contrary in any current "
                    + "or future such rules or governing law, the arbitrator shall have no power to vary the terms of the Terms or to award either party attorneys&amp; "
                    + "fees. In the event that JAMS or the AAA is unable to handle the arbitration for any reason, then the matter shall be arbitrated by a neutral "
                    + "arbitrator selected by agreement of the parties, pursuant to the AAA rules of procedure.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">The arbitrator&amp;s award shall be binding and may be entered as a judgment in any court of competent jurisdiction.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">We will pay any costs that are required to be paid by us under the arbitration administrator&amp;s rules. Even if not "
                    + "otherwise required, we will reimburse you up to $500 for any initial arbitration filing fees that you have paid. We will also pay any fees of the "
                    + "arbitrator and the arbitration administrator for the first two days of any hearing. If you win the arbitration, we will reimburse you for any fees "
                    + "you paid to the arbitration organization and/or arbitrator. All other fees will be allocated according to the arbitration administrator&amp;s rules and "
                    + "applicable law. If you are unable to afford any fees that you would otherwise be required to pay, you may request us to pay or reimburse them, and "
                    + "we will consider your request.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">Rules and forms for filing an arbitration claim can be found at </span>"
                    + "<a href=\"http://www.jamsadr.com\"><span style=\"font-weight: 400;\">www.jamsadr.com</span></a><span style=\"font-weight: 400;\"> or </span>"
                    + "<a href=\"http://www.adr.org\"><span style=\"font-weight: 400;\">www.adr.org</span></a><span style=\"font-weight: 400;\">. Arbitration hearings will "
                    + "take place in the federal judicial district that includes your address at the time the arbitration is filed.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><strong>Permitted Time For Filing A Claim or Lawsuit</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">Regardless of any statute or law to the contrary, any claim or cause of action arising out "
                    + "of or related to use of Cuet or the Terms must be filed within one (1) year after such claim or cause of action arose "
                    + "or be forever barred.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><strong>DMCA/Copyright Policy</strong></p>\n"

                    + "<p><span style=\"font-weight: 400;\">Cuet respects copyright law and expects its users to do the same. It is Cuet's "
                    + "policy to terminate in appropriate circumstances Account holders who repeatedly infringe or are believed to be "
                    + "repeatedly infringing the rights of copyright holders. We reserve the right to delete or disable content alleged to "
                    + "be infringing and to terminate repeat infringers.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">If you believe your work has been copied in a way that constitutes copyright infringement "
                    + "or that your intellectual property rights have been otherwise violated, please provide us with the following information:</span></p>\n"

                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">an electronic or physical signature of the person authorized to act on behalf of the "
                    + "owner of the copyright or other intellectual property interest;</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">a description of the copyrighted work or other intellectual property that you claim has been infringed;</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">a description of where the material that you claim is infringing is located;</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">your address, telephone number, and email address;</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">a statement by you that you have a good faith belief that the disputed use is not "
                    + "authorized by the copyright owner, its agent, or the law; and</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">a statement by you, made under penalty of perjury, that the above information in "
                    + "your notice is accurate and that you are the copyright or intellectual property owner or authorized to act on the "
                    + "copyright or intellectual property owner&amp;s behalf.</span></p>\n"

                    + "<p><span style=\"font-weight: 400;\">Please provide claims of copyright or other intellectual property infringement to us at copyright@meetme.com. "
                    + "We will consider the information you provide and other information we may obtain, and we may remove Content that we determine may "
                    + "infringe on your rights in our sole discretion.</span></p>\n"

                    + "<br> </br>\n"
                    + "<p><strong>Links to Third Party Sites or Resources</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">The Services may include links to other apps or sites that are not operated by us, including through "
                    + "advertisements. We are providing these links to you only as a convenience and are not responsible for the content or links displayed on such apps "
                    + "or sites. If you decide to download a third-party app or access a third-party site, even if you do so to earn \"free Cuet Points\", you assume "
                    + "all risk related to such access and use.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><strong>Feedback</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">You acknowledge and agree that any feedback, comments or suggestions you may provide regarding the "
                    + "Services (\"Feedback\") will be the sole and exclusive property of Cuet and you hereby irrevocably assign to us all of your right, "
                    + "title and interest in and to all Feedback. You agree that unless otherwise prohibited by law, Cuet may use, sell, disclose and otherwise "
                    + "exploit the Feedback in any way and for any purpose, without restriction and without compensation to you.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><strong>Termination</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">We may terminate your access to and use of the Services, at our sole discretion, at any "
                    + "time, for any reason or no reason, and without notice to you. You may deactivate your Account at any time by clicking the "
                    + "\"Deactivate Account\" button within your Settings page. When you deactivate your account, your profile and Account will "
                    + "not be viewable by other members of the Services. If you do not reactivate your account within 60 days, your Account will "
                    + "be terminated and closed. Upon any termination, discontinuation or cancellation of Services or your Account, all provisions "
                    + "of these Terms which by their nature should survive will survive, including, without limitation, ownership "
                    + "provisions, warranty disclaimers, limitations of liability, and dispute resolution provisions.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><strong>Warranty Disclaimers</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">THE SERVICES AND CONTENT ARE PROVIDED \"AS IS,\" WITHOUT WARRANTY OF ANY KIND. "
                    + "WITHOUT LIMITING THE FOREGOING, WE EXPLICITLY DISCLAIM ANY WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE, "
                    + "QUIET ENJOYMENT OR NON-INFRINGEMENT, AND ANY WARRANTIES ARISING OUT OF COURSE OF DEALING OR USAGE OF TRADE. "
                    + "WE MAKE NO WARRANTY THAT THE SERVICES WILL MEET YOUR REQUIREMENTS OR BE AVAILABLE ON AN UNINTERRUPTED, SECURE, OR ERROR-FREE BASIS. "
                    + "WE MAKE NO WARRANTY REGARDING THE QUALITY, ACCURACY, TIMELINESS, TRUTHFULNESS, COMPLETENESS OR RELIABILITY OF THE SERVICES OR ANY CONTENT.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><strong>Limitation of Liability</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">NEITHER Cuet NOR ANY OTHER PARTY INVOLVED IN CREATING, PRODUCING, OR DELIVERING THE SERVICES OR CONTENT "
                    + "WILL BE LIABLE FOR ANY INCIDENTAL, SPECIAL, EXEMPLARY OR CONSEQUENTIAL DAMAGES, INCLUDING LOST PROFITS, LOSS OF DATA OR GOODWILL, SERVICE "
                    + "INTERRUPTION, COMPUTER DAMAGE OR SYSTEM FAILURE, OR THE COST OF SUBSTITUTE SERVICES (REGARDLESS OF HOW SUCH DAMAGES ARE CHARACTERIZED) ARISING "
                    + "OUT OF OR IN CONNECTION WITH THESE TERMS OR FROM THE USE OF OR INABILITY TO USE THE SERVICES OR CONTENT, OR BODILY INJURY, EMOTIONAL DISTRESS, "
                    + "AND/OR ANY OTHER DAMAGES RESULTING FROM COMMUNICATIONS OR MEETINGS WITH OTHER REGISTERED USERS, WHETHER BASED ON WARRANTY, CONTRACT, TORT "
                    + "(INCLUDING NEGLIGENCE), PRODUCT LIABILITY OR ANY OTHER LEGAL THEORY, AND WHETHER OR NOT Cuet HAS BEEN INFORMED OF THE POSSIBILITY OF SUCH "
                    + "DAMAGES. SOME JURISDICTIONS DO NOT ALLOW THESES EXCLUSIONS OR LIMITATIONS OF LIABILITY FOR CONSEQUENTIAL OR INCIDENTAL DAMAGES, SO THE "
                    + "ABOVE LIMITATION MAY NOT APPLY TO YOU.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><span style=\"font-weight: 400;\">IN NO EVENT WILL THE TOTAL LIABILITY OF Cuet OR ITS AFFILIATES, EMPLOYEES, DIRECTORS, OFFICERS, "
                    + "CONSULTANTS OR AGENTS (COLLECTIVELY, THE \"Cuet PARTIES\") ARISING OUT OF OR IN CONNECTION WITH THESE TERMS OR FROM THE USE OF OR "
                    + "INABILITY TO USE THE SERVICES OR CONTENT EXCEED THE GREATER OF THE AMOUNT YOU HAVE PAID TO Cuet FOR USE OF THE SERVICES OR CONTENT OR ONE "
                    + "HUNDRED DOLLARS ($100). THE LIMITATIONS OF DAMAGES SET FORTH ABOVE ARE FUNDAMENTAL ELEMENTS OF THE BASIS OF THE BARGAIN BETWEEN Cuet AND YOU.</span></p>\n"
                    + "<br> </br>\n"

                    + "<p><strong>General Provisions</strong></p>\n"
                    + "<p><span style=\"font-weight: 400;\">These Terms constitute the entire agreement between us regarding the Services, and supersede and replace any prior agreements we might have between us regarding the Services. These terms are governed by and construed in accordance with the laws of the Commonwealth of Pennsylvania without regard to conflicts of law principles. If any provision of these Terms is held to be invalid or unenforceable by a court of competent jurisdiction, that provision will be enforced to the maximum extent permissible and the remaining provisions of these Terms will remain in effect.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">You may not assign or transfer these Terms, by operation of law or otherwise, without Cuet's prior written consent. Any attempt by you to assign or transfer these Terms, without such consent, will be null and of no effect. Cuet may freely assign or transfer these Terms without restriction. Subject to the foregoing, these Terms will bind and inure to the benefit of the parties, their successors and permitted assigns.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">Any notices or other communications provided by Cuet under these Terms, including those regarding modifications to these Terms, will be given: (i) by Cuet via email; or (ii) by posting to the Services. For notices made by e-mail, the date of receipt will be deemed the date on which such notice is transmitted.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">Cuet's failure to enforce any right or provision of these Terms will not be considered a waiver of those rights. The waiver of any such right or provision will be effective only if in writing and signed by a duly authorized representative of Cuet. As used in these Terms, the word \"including\" means \"including but not limited to.\" Except as expressly set forth in these Terms, the exercise by either party of any of its remedies under these Terms will be without prejudice to its other remedies under these Terms or otherwise.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">These Terms were written in English. If you are reading a translation and it conflicts with the English version, please note that the English version controls.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">Questions &amp; Contact Information</span></p>\n"
                    + "<p><span style=\"font-weight: 400;\">Please contact us at support@mail.example if you have any questions about our Terms.</span></p>\n"
                    + "<br> </br>\n"
                    + "<p><span style=\"font-weight: 400;\">Last Updated June 16, 2017</span></p>\n"

                    + "<h1>"

                    + "<br /><br />" + "</h1>"));

            // The terms title comes from the string resource termscondition, so it follows the
            // device locale like other resources. It is set only after the body, and only in this
            // branch.
            toolbar_title.setText(getResources().getString(R.string.termscondition));

        }
        else if(getIntent().getExtras().getString("content").equalsIgnoreCase("privacy_policy")) {
            // Reached only when the extra is not "terms", ignoring case. It reads the Intent
            // extras again, so the same non-null precondition applies. Unlike the terms markup,
            // section headings here are plain text at the start of a p, followed by br. They
            // therefore render in the same weight as the body, and the web addresses in this text
            // are plain characters, not anchors, so they get no URLSpan.
            termsTV.setText(Html.fromHtml(" <p>Privacy Policy</p>\n"

                    +"<p>By downloading Cuet, you agree to this Privacy Policy and our Terms of Service.<br />When you create a profile on Cuet, your information will be visible to users of our MeetMe mobile application, and may be visible to other applications we own, such as Flurv and Boy Ahoy. You may opt out of this feature in your Settings tab.</p>\n"

                    +"<p>If you are under the age of 13, you may not download or use Cuet. We do not knowingly collect or maintain information from children under age 13.</p>\n"

                    +"<p>If you are between 13 and 17, you must get a parent or guardian to read agree to this Privacy Policy and our Terms of Service.</p>\n"

                    +"<p>This Privacy Policy (the \"Policy\") explains how information is collected, used and disclosed by Cuet app.</p>\n"

                    +"<p>What Information Do We Collect?<br />We collect different types of information about you and your activities. We collect information when you register, log into, and use Cuet, including the features you use, the pages and screens you visit, and the information you enter, such as chats. All information collected in any way is referred to collectively in this Policy as \"Information.\" All Information is currently processed and stored on our servers, on a content distribution network, or within Amazon Web Services. The specific examples in the following bullets are not meant to be exhaustive.</p>\n"

                    +"<p>We get and record information from your device or browser, including your mobile device identification (ADID, device ID, etc.), IP address, cookie and beacon information, and geographic location.<br />We collect information about the features you use, the pages and screens you visit, and your transactions with us and with our partners, vendors, and advertisers, including information about your use of products offered through Cuet. We and our third-party partners (such as advertising and infrastructure partners) may access your chats and postings. We do this to improve your experience on Cuet, to target ads, and for safety and law enforcement purposes.<br />Third Parties. When you download or register for Cuet by or through a third party platform we may also access and/or collect certain information from your third party platform account or by cookies placed on your device by such third party site. For example, if you create your Cuet account using Facebook, we may use the following information from Facebook to establish your Cuet account: your email address, hometown, gender, profile photo, date of birth, friends list and userID. <br />Advertisers. Third party advertising companies may collect information using web beacons. Web beacons, or \"gifs\", are electronic images that may be used on MeetMe. Advertisers may use web beacons in connection with Cuet in order to collect and use data regarding advertisement performance and your interests for the purpose of delivering relevant advertising. Most Internet browsers automatically accept cookies. You can instruct your browser, by editing its options, to stop accepting cookies or to prompt you before accepting a cookie from the websites you visit. You may click on the following links: http://www.networkadvertising.org/choices/ and http://www.aboutads.info/choices/ for information on how to opt-out of the use of cookies or Web beacons. You may also be able to opt-out of receiving cookies through the Digital Advertising Alliance in the USA, the Digital Advertising Alliance of Canada in Canada, or the European Interactive Digital Advertising Alliance in Europe.<br />We may also collect information about you from other sources, such as blogs and instant messaging services, and other users of Cuet.<br />Social Media<br />As indicated above, we may provide you with the option to connect your Cuet account to your account on a social networking site for the purpose of logging in, uploading information or enabling certain features on the Service. By connecting your Cuet account to your account on any social networking site, you consent to the continuous release of information about you from the social networking site to Cuet while the accounts remain connected.</p>\n"

                    +"<p>Chat<br />We collect the following information when you use Cuet&amp;s chat feature: the text of your chat session, any pictures you&amp;ve shared in the chat session and a timestamp. We and our third-party partners (such as advertising and infrastructure partners) may access your chats. We do this to improve your experience on Cuet, for advertising purposes, and for safety and law enforcement purposes.</p>\n"

                    +"<p>Location Information<br />In addition to the geographic Information collected when you log in, we automatically receive an approximation of your geographic location when you use Cuet. When you use Cuet on a mobile device, you can allow Cuet to receive your more precise location by enabling or disabling location services through your mobile device settings. In addition, as with most location-enabled applications, we and our third-party partners may access your location any time your device is on, whether or not you are logged-in to Cuet.</p>\n"

                    +"<p>Platforms<br />In the course of providing our Service on third party platforms, such as Apple&amp;s App Store or the Google Play Store, the platforms may collect Information about you or receive Information from us in order for the platform to provide or analyze their services. Please note that these platforms were developed and administered by people or companies not affiliated with or controlled by Cuet and that Cuet is not responsible for the actions of those people or companies. You should carefully review the terms of use and privacy policies of the platforms that you use to access our Service.</p>\n"

                    +"<p>How Do We Use the Information We Collect?<br />We may use Information for the following purposes:</p>\n"

                    +"<p>to administer our mobile applications and websites and provide our services or information you request;<br />to process and complete any transactions;<br />to promote Cuet in general;<br />to provide you with advertising and marketing;<br />to identify your general location to other Cuet users, if you choose to enable this feature;<br />to respond to your emails, submissions, questions, comments, requests, and complaints and provide customer service;<br />to provide you with additional points and rewards from watching video advertisements, and to increase the functionality and user friendliness of our services;<br />to monitor and analyze user behavior and trends;<br />to track visitor movement and activity in the aggregate (for example, to give us information about what parts of the websites users are visiting);<br />to personalize and improve Cuet products and features and your experiences when you use Cuet, such as providing content or features that match your profile, location or interests;<br />to send you confirmations, updates, security alerts, and support and administrative messages and otherwise facilitate your use of, and our administration and operation of, our services;<br />help prevent fraud or other misuse;<br />to connect with your friends (when instructed by you); and<br />for any other stated purpose for which the Information was collected.<br />In addition, we may use your email address to send you emails for both transactional (e.g., confirmation of or issues with Cuet) and promotional purposes (e.g., newsletters, new product offerings, special discounts, event notifications and third-party offers). Email messages we send to you may contain code that enables our database to track your usage of the emails, including whether the email was opened and what links (if any) were clicked. If you would rather not receive promotional emails from us, please see the ampion in each email labeled \"Choice/Opt-Out\".</p>\n"

                    +"<p>With Whom Do We Share Your Information?<br />We may share Information as follows:</p>\n"

                    +"<p>with in-app advertisers or advertising networks for the purpose of providing advertising to you within Cuet or advertising Cuet in other locations;<br />with analytics providers for the purpose of analyzing user data;<br />with service providers who are working with us in connection with the operation of our site or our services;<br />anonymous or aggregate data with third parties for industry analysis, demographic profiling and other similar purposes;<br />when you give us your consent to do so;<br />when we believe in good faith that we are lawfully authorized or required to do so or that doing so is reasonably necessary or appropriate to comply with the law or legal processes or respond to lawful requests or legal authorities, including responding to lawful subpoenas, warrants or court orders;<br />to enforce or apply our privacy policy, our terms of use or our other policies or agreements;<br />to protect the rights, property, or safety of Cuet, our users, or others; and<br />in connection with, or during negotiations of, any merger, sale of company assets, financing or acquisition, or in any other situation where personal information may be disclosed or transferred as one of our business assets. We will require any such business entity to honor the terms of this Privacy Policy.<br />What Information Can the Other Users See?<br />A main purpose of using Cuet is to meet and interact with new people. The information you enter in your profile, including your pics, your location (if you enable that feature), photos you upload to your profile, and virtual gifts you receive, are visible to all Cuet users within your age category. Other Cuet users may also see the fact that you have viewed their Cuet profiles.</p>\n"

                    +"<p>Any text and images you send to a chat recipient will be visible to that recipient. Cuet also has \"backstage pics,\" which are pictures posted by a user on his or her profile. Backstage pics can be seen by another user if he or she pays with Cuet points to \"unlock\" another user&amp;s backstage pics. There is no explicit acceptance by a user posting backstage pics required in order to let another user view the backstage pics. Our policy is to review all public pictures. If the picture is rejected, that picture or link will not be published.</p>\n"

                    +"<p>How Do We Use Your Information for Advertising and Analytics?<br />We may allow advertisers and analytics providers to collect your non-identifying Information (or identifying information in hashed, non-human readable form) within the Service and they may share it with us. Such information is collected for the purpose of delivering relevant, personalized advertisement or content on Cuet and the websites or applications of third parties. Our partners may use the shared information (i) to evaluate the nature of the connection across your devices, browsers, or applications; (ii) to assess the suitability of your desktop or mobile device for interest- or demographic-based content; (iii) to provide information and inferences about user interests to third parties; and (iv) to develop insights and reports relating to the presentation of customized advertisements or content, including statistical reports in connection with activity on a website, optimization of ad placement and performance, development of reach and frequency metrics, billing activities, and tracking ads served on a particular day to a particular website. Our partners may also combine shared information with additional non-identifying information collected from other sources to enhance these activities. Advertisers may collect your Information through the use of tracking technologies such as browser cookies and web beacons. The Information collected may be used to offer advertisements of particular interest to you and to analyze your activity within the Service to improve your experience.</p>\n"

                    +"<p>When we purchase advertising space on a mobile platform, we share a list of Unique Device Identifiers and other device ID information with the ad networks with which we are interacting. Ad networks use this information to match the list of identifiers with identifiers they can confirm have downloaded or installed our Service through an advertisement. When we sell advertising space on the mobile platform, ad networks may collect the following user Information in order to provide advertising of interest to you: IP address, http: header information, location (including longitude/latitude), age, gender and unique device IDs. We do not provide to ad networks names, user names, phone numbers, or email addresses. We use Google Analytics to track your visits to our websites.</p>\n"

                    +"<p>Links to Other Sites<br />Cuet may contain links to other sites and apps, including in advertisements. Any information you provide on those sites is provided directly to the owner of that site and is subject to that party's privacy policy. Our privacy policy does not apply to such sites, and we are not responsible for the content or privacy and security practices and policies of those sites.</p>\n"

                    +"<p>What Steps Do We Take To Protect Your Information?<br />While we take measures to protect your Information in an effort to prevent loss, misuse and unauthorized access, disclosure and alteration, despite our efforts, no security measures are impenetrable, and no method of data transmission can be guaranteed against any interception or other type of misuse.</p>\n"

                    +"<p>Accessing and Modifying Your Information<br />If you have an account, you can access and modify certain Information that you provided to us that is associated with your account by logging in and editing your profile information on Cuet. Note that you may not modify your location Information, which is automatically collected.</p>\n"

                    +"<p>Opting Out<br />You may \"opt out\" of receiving marketing or promotional emails and push notifications from us by changing your account preferences or by following the instructions in those emails. If you opt out of these messages, you will still receive emails from us, about your account, our services and other pertinent information related to our services. These communications are considered part of the service and your account, which you cannot opt-out from receiving.</p>\n"

                    +"<p>Deactivating Your Account and Deleting Account Information<br />You can deactivate your account by selecting the \"deactivate\" link. Deactivating your account lets you remove your profile without permanently deleting it. When you deactivate your account, other users will no longer see your profile or Information. We reserve the right, but are not required, to permanently delete your Information if you do not reactivate your account within 60 days of deactivation.</p>\n"

                    +"<p>International Users<br />If you are located outside the United States, please note that we may transfer your Information to the United States (or any other country in which we operate) and process it there. By using Cuet, you consent to the collection, transfer, use, storage and disclosure of your Information as described in this Policy.</p>\n"

                    +"<p>Our Policy Toward Children<br />Our service is not directed to children under 13 and we do not knowingly collect personal Information from children under 13. If we learn that we have collected personal Information of a child under 13, we will take steps to delete such Information from our files as soon as possible.</p>\n"

                    +"<p>Changes to the Policy<br />We may revise this Policy from time to time to reflect new or changed features and services, changes in the law, or changes in our use or collection of personal information. We display an effective date on this Privacy Policy so you can tell when there has been a change. If we make a change regarding our use or disclosure of personally identifiable information (date of birth, first or last name, physical address, phone number or email address), we will provide a Notice when you open Cuet. If you object to any terms and conditions of the Privacy Policy or any subsequent changes or you become dissatisfied with Cuet in any way, your only option is to delete your account. Your continued use of Cuet after we post a revised Privacy Policy means that you agree to the revisions.</p>\n"

                    +"<p>Online Safety<br />We want user interactions to be safe on Cuet. Read about our commitment to online safety at www.socialsafety.org If you are a member of our teen community, Cuet encourages you to discuss with your parent(s) or guardian(s) online safety issues for all of your social media memberships, including your Cuet account.</p>\n"

                    +"<p>Disclosure to Protect Abuse Victims<br />Notwithstanding any other provision of this Policy, Cuet reserves the right, but has no obligation, to disclose any Information that you submit to Cuet, if in its sole opinion, Cuet suspects or has reason to suspect, that the Information involves a party who may be the victim of abuse in any form. Abuse may include, without limitation, elder abuse, child abuse, spousal abuse, neglect, or domestic violence. Information may be disclosed to authorities that Cuet, in its sole discretion, deems appropriate to handle such disclosure. Appropriate authorities may include, without limitation, law enforcement agencies, child protection agencies, or court officials.</p>\n"));

            // This title is a string literal, not a resource. Unlike the terms title, it is not
            // looked up per locale and reads the same in every language.
            toolbar_title.setText("Privacy Policy");

        }
    }

    //Analytics
    @Override
    protected void onResume() {
        // The superclass onResume must run first; Android throws SuperNotCalledException
        // otherwise. Everything below runs again on each return to the foreground, not just once
        // per creation.
        super.onResume();
        // The Logger belongs to the process-wide GoogleAnalytics singleton. Setting VERBOSE
        // therefore changes logging for every tracker in the process, not only the one created
        // here, and sends all library messages to logcat.
        GoogleAnalytics.getInstance(this).getLogger()
                .setLogLevel(Logger.LogLevel.VERBOSE);

        // getInstance returns the same singleton on each call in the process, so reassigning the
        // static field every resume stores the same object again. Passing the activity as context
        // is enough for the library to reach the application.
        analytics = GoogleAnalytics.getInstance(TermsActivity.this);
        // newTracker builds a fresh Tracker on every call, using the tracking id read from the
        // ga_trackingId string resource. The static field is replaced on each resume, and because
        // the new tracker starts with default settings, every enable and setScreenName call that
        // follows must be repeated after each creation to apply to it.
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));

        /**
         * This call will enable the tracking of uncaught exceptions to your app.
         * You should not do this if you have your own mechanism for tracking crashes in place.
         */
        tracker.enableExceptionReporting(true);

        // Set screen name.
        tracker.setScreenName("Terms Activity");
        // Asks the library to attach the device's advertising identifier to hits from this
        // tracker. Like the other settings, it affects only hits sent after the call, so it comes
        // before the send at the end of the method.
        tracker.enableAdvertisingIdCollection(true);

        // Enables automatic activity tracking
        tracker.enableAutoActivityTracking(true);

        // Sends one screen-view hit from the newly made tracker. It carries the screen name set
        // earlier, which is the same for both documents, so terms and privacy views are reported
        // under one name. Custom dimension slot 1 is given a null value. Because this runs in
        // onResume, each return to the foreground, such as coming back from another app, sends
        // another hit.
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, null)
                .build());
    }

    /**
     * Handles toolbar item taps. The only case acted on is the up button configured in onCreate.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Switches on the id of the tapped item. Ids not listed fall through to the default branch
        // without any action.
        switch (item.getItemId()) {
            // android.R.id.home is the id the framework gives the home/up button once it is
            // enabled through the action bar. The custom ic_back drawable does not change this id.
            case android.R.id.home:
                // Ends this activity, and the screen beneath it in the back stack becomes visible.
                // The static analytics fields are not cleared, so the getters keep returning the
                // last values after this instance is gone.
                finish();
                // Leaves the switch so the method reaches the single return below.
                break;
            // Any other item id is accepted silently.
            default:
                // Leaves the switch without action for unlisted ids.
                break;
        }
        // Returns true for every item, which marks each selection as consumed.
        // super.onOptionsItemSelected is never reached, so no superclass handling runs for any
        // item shown on this screen.
        return true;
    }

}
