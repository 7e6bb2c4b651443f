/*
 * Lists residents for a doctor in one of several modes chosen by the type extra, and lets the
 * doctor start archive creation or signing by entering an ID card. The type read in initConfig
 * drives the title bar actions and whether the ViewPager shows two tabs (signed and applying
 * residents) or a single list fragment. Both dialogs send the entered card to
 * ResidentApi.getArchiveInfo and pick the next screen from the returned codes. On every resume the
 * signed-resident count is fetched into a static field and the adapter is refreshed, so the first
 * tab title shows the count.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.g.fdm.common.entity.BaseResponse;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;
import com.belvalin.hs.fdm.doctor.util.IdCardUtils;

import app.net.callback.ToastCallback;

/**
 * 居民列表
 */
public class ResidentListActivity extends BaseActivity {
  /**
   * Values for EXTRA_TYPE, each passed unchanged to ResidentListFragment.newInstance; the value 4
   * is used only for the second tab in signed mode.
   */
  public static String EXTRA_TYPE = "type";
  public static String TYPE_ARCHIVE = "1";
  public static String TYPE_SIGNED = "2";
  public static String TYPE_PRESCRIPTION = "3";
  public static String TYPE_APPLY_SIGN = "4";

  private ViewPager viewPager;
  private TabLayout tabLayout;
  private View divider;

  private ResidentPagerAdapter pagerAdapter;

  protected ResidentApi presenter;

  private String type;

  /**
   * Static, so the last fetched count is shared by every instance of this screen and can be read
   * by the static adapter class; it starts at "0" and falls back to "0" on an empty result or a
   * failure.
   */
  private static String signedCount = "0";

  /**
   * Needs type, tabLayout and divider to be set already by initConfig and initViews. Signed mode
   * uses the two-tab adapter. Every other type, including a missing extra, gets a one-page adapter
   * whose only fragment is built from the raw type, and the tabs are hidden.
   */
  @Override
  protected void initWithState(Bundle savedState) {
    if (TYPE_SIGNED.equals(type)) {
      pagerAdapter = new ResidentPagerAdapter(getSupportFragmentManager());
      tabLayout.setVisibility(View.VISIBLE);
      divider.setVisibility(View.VISIBLE);
    } else {
      pagerAdapter = new ResidentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
          return ResidentListFragment.newInstance(type);
        }

        @Override
        public int getCount() {
          return 1;
        }
      };
      tabLayout.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
    }
    viewPager.setAdapter(pagerAdapter);
    // setupWithViewPager builds the tabs from the adapter's page titles, so later
    // notifyDataSetChanged calls rebuild them with the current signedCount.
    tabLayout.setupWithViewPager(viewPager);
    viewPager.setCurrentItem(0);
    // The presenter is created here, after the adapter, and is used by both dialogs and by
    // loadSignedCount; onDestroy cancels its requests for this activity.
    presenter = new ResidentApi(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.cancel(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume in all modes, although only the two-tab adapter shows the count.
    loadSignedCount();
  }

  @Override
  protected void initConfig() {
    super.initConfig();
    type = getIntent().getStringExtra(EXTRA_TYPE);
  }

  @Override
  protected void createTitleBar() {
    super.createTitleBar();
    // Only archive and signed modes get a title action; prescription mode gets only a title, and
    // other types keep whatever the base title bar shows.
    if (TYPE_ARCHIVE.equals(type)) {
      titleBar.setTitle("健康档案");
      titleBar.addAction(new TitleBar.TitleBarAction("建档") {
        @Override
        public void performAction(View view) {
          showCreateArchiveDialog();
        }
      });
    } else if (TYPE_SIGNED.equals(type)) {
      titleBar.setTitle("签约居民");
      titleBar.addAction(new TitleBar.TitleBarAction("签约") {
        @Override
        public void performAction(View view) {
          showSignDialog();
        }
      });
    } else if (TYPE_PRESCRIPTION.equals(type)) {
      titleBar.setTitle("延伸处方");
    }
  }

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_resident_list);
    viewPager = (ViewPager) findViewById(R.id.vp_container);
    tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
    divider = findViewById(R.id.view_divider);
  }

  /**
   * 签约居民建档
   */
  private void showCreateArchiveDialog() {
    DialogToastUtils.showEditDialog(this, "建档", "请输入正确的身份证", new
        DialogToastUtils.OnInputConfirmListener() {
          @Override
          public void onConfirm(View editText, final String text) {
            // Looks up the entered card; the returned code decides the next screen, and any code
            // other than the three checked does nothing.
            presenter.getArchiveInfo(text, new ToastCallback<ResidentItem>() {

              // Empty override with no super call, so ToastCallback's own onResponse handling is
              // skipped.
              @Override
              public void onResponse(BaseResponse response) {
              }

              @Override
              public void onSuccess(final ResidentItem info) {
                super.onSuccess(info);
                if (info != null) {
                  // An existing archive, complete or not, opens ResidentServiceNewActivity with
                  // the whole item.
                  if (ResidentItem.CODE_ARCHIVE_COMPLETE.equals(info.getCode()) ||
                      ResidentItem.CODE_ARCHIVE_NOT_COMPLETE.equals(info.getCode())) {
                    Intent intent = new Intent(ResidentListActivity.this, ResidentServiceNewActivity
                        .class);
                    intent.putExtra(ResidentServiceNewActivity.RESIDENT_INFO_KEY, info);
                    startActivity(intent);
                  } else if (ResidentItem.CODE_ARCHIVE_NOT_CREATE.equals(info.getCode())) {
                    // No archive yet: HealthArchiveActivity receives the typed card plus whatever
                    // person info the lookup returned.
                    Intent intent = new Intent(ResidentListActivity.this, HealthArchiveActivity
                        .class);
                    intent.putExtra(HealthArchiveActivity.idCardKey, text);
                    intent.putExtra(HealthArchiveActivity.personInfoKey, info.getPersonInfo());
                    startActivity(intent);
                  }
                }
              }

            });
          }
        }, new DialogToastUtils.OnInputValidator() {
          @Override
          public boolean isValid(String input) {
            // Input check handed to showEditDialog; the same IdCardUtils test guards both dialogs.
            return IdCardUtils.isValidIdCard(input);
          }
        });
  }

  /**
   * 请求签约居民数量
   */
  private void loadSignedCount() {
    presenter.getSignCount(new ToastCallback<String>() {
      @Override
      public void onSuccess(String result) {
        super.onSuccess(result);
        // An empty or null body is stored as "0", so the title never shows a blank count; for
        // example, a result of "" gives "已签约居民 (0)".
        signedCount = TextUtils.isEmpty(result) ? "0" : result;

      }

      @Override
      public void onFinish() {
        super.onFinish();
        // notifyDataSetChanged makes the TabLayout linked in initWithState rebuild its tabs, so
        // getPageTitle is read again with the updated signedCount; the null check covers a finish
        // before the adapter exists.
        if (pagerAdapter != null) {
          pagerAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public boolean showsSuccessMessage() {
        // Returns false so ToastCallback does not show a success message for this count request.
        return false;
      }

      @Override
      public void onFailure(Exception e) {
        super.onFailure(e);
        signedCount = "0";
      }
    });
  }

  /**
   * 签约
   */
  private void showSignDialog() {
    DialogToastUtils.showEditDialog(this, "签约", "请输入正确的身份证", new
        DialogToastUtils.OnInputConfirmListener() {
          @Override
          public void onConfirm(View editText, final String idCard) {
            presenter.getArchiveInfo(idCard, new ToastCallback<ResidentItem>() {
              // Empty override with no super call, as in the archive dialog.
              @Override
              public void onResponse(BaseResponse response) {
              }

              @Override
              public void onSuccess(final ResidentItem item) {
                super.onSuccess(item);
                if (item != null) {
                  // Sign status is checked before the archive code. An already signed resident
                  // only gets an info dialog naming the signing organisation and doctor, and its
                  // button does nothing more.
                  if (ResidentItem.CODE_SIGNED.equals(item.getSignStatus())) {
                    DialogToastUtils.showConfirmDialog(ResidentListActivity.this, "居民已签约", "签约机构: " + item
                        .getSignOrg() + "\n签约医生: " + item.getSignDoctor(), new View
                        .OnClickListener() {
                      @Override
                      public void onClick(View v) {
                      }
                    });
                  } else {
                    // Not signed: a missing or incomplete archive must be handled first, so both
                    // cases offer a confirm dialog that opens HealthArchiveActivity with the card
                    // and person info. Only a complete archive goes straight to SignActivity, and
                    // other codes do nothing.
                    if (ResidentItem.CODE_ARCHIVE_NOT_CREATE.equals(item.getCode())) {
                      DialogToastUtils.showConfirmDialog2(ResidentListActivity.this, "居民未建立健康档案，请建立健康档案后进行签约", new
                          View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                              Intent intent = new Intent(ResidentListActivity.this,
                                  HealthArchiveActivity.class);
                              intent.putExtra(HealthArchiveActivity.idCardKey, idCard);
                              intent.putExtra(HealthArchiveActivity.personInfoKey, item
                                  .getPersonInfo());
                              startActivity(intent);
                            }
                          });
                    } else if (ResidentItem.CODE_ARCHIVE_NOT_COMPLETE.equals(item.getCode())) {
                      DialogToastUtils.showConfirmDialog2(ResidentListActivity.this, "居民健康档案待完善，请完善健康档案后进行签约", new
                          View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                              Intent intent = new Intent(ResidentListActivity.this,
                                  HealthArchiveActivity.class);
                              intent.putExtra(HealthArchiveActivity.idCardKey, idCard);
                              intent.putExtra(HealthArchiveActivity.personInfoKey, item
                                  .getPersonInfo());
                              startActivity(intent);
                            }
                          });
                    } else if (ResidentItem.CODE_ARCHIVE_COMPLETE.equals(item.getCode())) {
                      Intent intent = new Intent(ResidentListActivity.this, SignActivity.class);
                      intent.putExtra(SignActivity.idCardKey, idCard);
                      intent.putExtra(SignActivity.residentKey, item);
                      startActivity(intent);
                    }
                  }
                }
              }
            });
          }
        }, new DialogToastUtils.OnInputValidator() {
          @Override
          public boolean isValid(String input) {
            return IdCardUtils.isValidIdCard(input);
          }
        });
  }

  /**
   * Two-tab adapter for signed mode. It is a static nested class, so it can read signedCount only
   * because that field is also static.
   */
  static class ResidentPagerAdapter extends FragmentPagerAdapter {

    ResidentPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      String type;
      // getCount is 2, so only positions 0 and 1 are requested: signed residents first, then
      // residents applying to sign. The default branch returns null.
      switch (position) {
        case 0:
          type = TYPE_SIGNED;
          break;
        case 1:
          type = TYPE_APPLY_SIGN;
          break;
        default:
          return null;
      }
      return ResidentListFragment.newInstance(type);

    }

    @Override
    public int getCount() {
      return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      switch (position) {
        case 0:
          // For example, a signedCount of "12" gives "已签约居民 (12)".
          return "已签约居民 (" + signedCount + ")";
        case 1:
          return "申请签约居民";
        default:
          return null;
      }
    }
  }

}
