/*
 * Static wrappers for scene, scene-member and linkage-task requests. Each method builds a request
 * model on this class's application context, wires the caller's listener to it, and then starts
 * the request. The simpler calls pass a BaseResultListener straight in as the event listener.
 * createScene, addLinkageTask and setLinkageTask unpack their typed events into data for the
 * caller. The three report methods instead register a scene-bind listener and forward only one
 * kind of report each: added, modified or deleted members.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.AddLinkageListener;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.api.listener.OnSceneBindFinishListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.event.AddLinkageEvent;
import com.zenlavex.homemate.event.AddSceneEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SetLinkageEvent;
import com.zenlavex.homemate.model.ActivateLinkage;
import com.zenlavex.homemate.model.AddLinkage;
import com.zenlavex.homemate.model.AddScene;
import com.zenlavex.homemate.model.DeleteLinkage;
import com.zenlavex.homemate.model.DeleteScene;
import com.zenlavex.homemate.model.ModifyScene;
import com.zenlavex.homemate.model.SceneControl;
import com.zenlavex.homemate.model.SetLinkage;
import com.zenlavex.homemate.model.bind.scene.AddSceneBind;
import com.zenlavex.homemate.model.bind.scene.DeleteSceneBind;
import com.zenlavex.homemate.model.bind.scene.LinkageBindResult;
import com.zenlavex.homemate.model.bind.scene.ModifySceneBind;
import com.zenlavex.homemate.model.bind.scene.SceneBindReport;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 智能场景数据api
 */
public class SmartSceneApi extends ZenlavexApi {
    /**
     * Read once, when the class is first initialized, so the application context must exist before
     * any method here runs.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Private so that only the static methods are used.
     */
    private SmartSceneApi() {
    }


    /**
     * 创建场景
     *
     * @param userName           用户名
     * @param familyId           家庭id
     * @param sceneName          场景名
     * @param pic                场景对应的图片id
     * @param baseResultListener 数据结果监听器
     */
    public static void createScene(String userName, String familyId, String
            sceneName, int pic, final BaseResultListener.DataListener baseResultListener) {
        // The typed result callback is empty; results reach the caller only through the event
        // listener.
        AddScene addScene = new AddScene(context) {
            @Override
            public void onAddSceneResult(String uid, Scene scene, int result) {

            }
        };
        addScene.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Only an AddSceneEvent reaches the caller, and its Scene is passed as the single
                // data value; other event types are dropped.
                if (baseResultListener != null && baseEvent instanceof AddSceneEvent) {
                    AddSceneEvent addSceneEvent = (AddSceneEvent) baseEvent;
                    baseResultListener.onResultReturn(baseEvent, addSceneEvent.getScene());
                }
            }
        });
        // Sent after the listener is attached, so the listener is ready for the resulting event.
        addScene.addScene(userName, familyId, sceneName, pic);
    }


    /**
     * 修改场景
     *
     * @param userName           用户名
     * @param sceneNo            场景Id
     * @param sceneName          场景名
     * @param pic                场景对应的图片id
     * @param lastUpdateTime     更新时间
     * @param baseResultListener
     */
    public static void modifyScene(String userName, String sceneNo, String sceneName, int pic,
                                   int lastUpdateTime, BaseResultListener baseResultListener) {
        ModifyScene modifyScene = new ModifyScene(context) {
            @Override
            public void onModifySceneResult(String uid, int result) {

            }
        };
        // Because this call compiles, a BaseResultListener can be passed wherever the model
        // expects its event listener, so the caller receives the raw event with no unpacked data.
        modifyScene.setEventDataListener(baseResultListener);
        modifyScene.modifyScene(userName, sceneNo, sceneName, pic, lastUpdateTime);
    }


    /**
     * 删除场景
     *
     * @param userName           用户名
     * @param familyId           家庭id
     * @param sceneNo            场景id
     * @param lastUpdateTime     更新时间
     * @param baseResultListener 数据结果监听器
     */
    public static void deleteScene(String userName, String familyId, String sceneNo, int
            lastUpdateTime, BaseResultListener baseResultListener) {
        DeleteScene deleteScene = new DeleteScene(context) {
            @Override
            public void onDeleteSceneResult(String uid, String sceneNo, int result) {

            }
        };
        deleteScene.setEventDataListener(baseResultListener);
        // The model takes familyId before userName, the reverse of this method's parameter order.
        deleteScene.delete(familyId, userName, sceneNo, lastUpdateTime);
    }


    /**
     * 添加成员
     *
     * @param userName           用户名
     * @param sceneNo            场景Id
     * @param sceneBinds         场景绑定对象
     * @param baseResultListener 数据结果监听器
     */
    public static void addSceneBind(String userName, String sceneNo, List<SceneBind> sceneBinds,
                                    BaseResultListener baseResultListener) {
        // The member and failure lists in this callback are ignored; the caller sees only the
        // event.
        AddSceneBind addSceneBind = new AddSceneBind(context) {
            @Override
            public void onAddSceneResult(String uid, int result, List<SceneBind> sceneBindList,
                                         List<BindFail> bindFailList) {
            }
        };

        addSceneBind.setEventDataListener(baseResultListener);
        // Passes the caller's list through unchanged to be bound to the scene identified by
        // sceneNo.
        addSceneBind.addSceneBind(userName, sceneNo, sceneBinds);
    }


    /**
     * @param userName           用户名
     * @param sceneNo            场景Id
     * @param baseResultListener 数据结果监听器
     */
    public static void modifySceneBind(String userName, String sceneNo, List<SceneBind> sceneBinds,
                                       BaseResultListener baseResultListener) {
        ModifySceneBind modifySceneBind = new ModifySceneBind(context) {
            @Override
            public void onModifySceneBindResult(String uid, int result, List<SceneBind> sceneBindList,
                                                List<BindFail> bindFailList) {
            }
        };
        modifySceneBind.setEventDataListener(baseResultListener);
        // sceneNo goes first and userName second here, the reverse of the parameters, so keep this
        // order if either signature changes.
        modifySceneBind.modify(sceneNo, userName, sceneBinds);
    }


    /**
     * 删除成员
     *
     * @param userName           用户名
     * @param sceneNo            场景Id
     * @param baseResultListener 数据结果监听器
     */
    public static void deleteSceneBind(String userName, String sceneNo, List<SceneBind> sceneBinds,
                                       BaseResultListener baseResultListener) {
        DeleteSceneBind deleteSceneBind = new DeleteSceneBind(context) {
            @Override
            public void onDeleteResult(String uid, int result, List<String> sceneBindIdList,
                                       List<BindFail> bindFailList) {
            }
        };
        deleteSceneBind.setEventDataListener(baseResultListener);
        // The argument order is userName, list, then sceneNo; this differs from both the method's
        // parameter order and the modify call above.
        deleteSceneBind.delete(userName, sceneBinds, sceneNo);
    }


    /**
     * 场景执行
     *
     * @param userName           用户名
     * @param sceneNo            场景Id
     * @param baseResultListener 数据结果监听器
     */
    public static void controlScene(String userName, String sceneNo, BaseResultListener
            baseResultListener) {
        // Unlike the other models, SceneControl is used as is, without an anonymous subclass.
        SceneControl sceneControl = new SceneControl(context);
        sceneControl.setEventDataListener(baseResultListener);
        sceneControl.startControl(userName, sceneNo);
    }

    //=======================AddLinkage  begin=======================

    /**
     * 生成任务
     *
     * @param userName             用户名
     * @param familyId             家庭id
     * @param linkageName          任务名称
     * @param conditionRelation    触发条件的连接方式
     * @param linkageConditionList 条件集合
     * @param linkageOutputList    输出执行集合
     * @param baseResultListener   数据结果监听器
     */
    public static void addLinkageTask(String userName, String familyId, String linkageName,
                                      String conditionRelation, List<LinkageCondition> linkageConditionList,
                                      List<LinkageOutput> linkageOutputList, final BaseResultListener.DataListListener baseResultListener) {
        // The typed callback is empty; results come through the event listener below.
        AddLinkage addLinkage = new AddLinkage(context) {
            @Override
            public void onAddLinkageResult(String uid, int result, LinkageBindResult mLinkageBindResult) {

            }
        };
        addLinkage.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (baseResultListener != null && baseEvent instanceof AddLinkageEvent) {
                    AddLinkageEvent addLinkageEvent = (AddLinkageEvent) baseEvent;
                    // Data layout for the caller: index 0 is the linkage, 1 and 2 are the added
                    // conditions and outputs, and 3 and 4 are the conditions and outputs that
                    // failed to be added.
                    Object[] datas = new Object[]{addLinkageEvent.getLinkage(),
                            addLinkageEvent.getLinkageConditionAddList(), addLinkageEvent.getLinkageOutputAddList(),
                            addLinkageEvent.getLinkageConditionAddFailList(),
                            addLinkageEvent.getLinkageOutputAddFailList()};
                    baseResultListener.onResultReturn(baseEvent, datas);
                }
            }
        });
        // The first argument is an empty string on every call from this method.
        addLinkage.addLinkage("", userName, familyId, linkageName, conditionRelation, linkageConditionList,
                linkageOutputList);
    }

    //=======================AddLinkage  end=======================


    //=======================setLinkage  begin=======================

    /**
     * 修改任务
     *  @param linkage                          任务
     * @param security
     * @param linkageConditionAddList          在修改的任务中添加的全部条件集合
     * @param linkageOutputAddList             在修改任务中添加的全部输出执行集合
     * @param linkageConditionModifyList       在修改任务中修改的全部条件集合
     * @param linkageOutputModifyList          在修改任务中修改的全部输出执行集合
     * @param linkageConditionDeleteList       在修改任务中删除的全部条件集合
     * @param linkageOutputDeleteList          在修改任务中删除的全部输出执行集合
     * @param baseResultListener               数据结果监听器
     */
    public static void setLinkageTask(Linkage linkage, Security security, List<LinkageCondition> linkageConditionAddList,
                                      List<LinkageOutput> linkageOutputAddList,
                                      List<LinkageCondition> linkageConditionModifyList,
                                      List<LinkageOutput> linkageOutputModifyList,
                                      List<LinkageCondition> linkageConditionDeleteList,
                                      List<LinkageOutput> linkageOutputDeleteList,
                                      final AddLinkageListener baseResultListener) {
        // The typed callback is empty; the caller is reached through the event listener instead.
        SetLinkage setLinkage = new SetLinkage(context) {
            @Override
            public void onSetLinkageResult(String uid, int result, LinkageBindResult mLinkageBindResult) {

            }
        };
        setLinkage.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (baseResultListener != null && baseEvent instanceof SetLinkageEvent) {
                    SetLinkageEvent setLinkageEvent = (SetLinkageEvent) baseEvent;
                    // The event's delete lists hold LinkageFail entries. Only their linkage ids
                    // are passed to the caller, as plain strings.
                    List<LinkageFail> linkageConditionDeleteFailList = setLinkageEvent.getLinkageConditionDeleteList();
                    List<LinkageFail> linkageOutputDeleteFailList = setLinkageEvent.getLinkageOutputDeleteList();
                    List<String> linkageConditionDeleteList = new ArrayList<>();
                    List<String> linkageOutputDeleteList = new ArrayList<>();
                    // A null or empty list leaves the id list empty, so the caller always receives
                    // non-null lists. For example, two entries with ids "c1" and "c2" become
                    // ["c1", "c2"].
                    if (!CollectionUtils.isEmpty(linkageConditionDeleteFailList)) {
                        for (LinkageFail linkageFail : linkageConditionDeleteFailList) {
                            linkageConditionDeleteList.add(linkageFail.getLinkageId());
                        }
                    }

                    if (!CollectionUtils.isEmpty(linkageOutputDeleteFailList)) {
                        for (LinkageFail linkageFail : linkageOutputDeleteFailList) {
                            linkageOutputDeleteList.add(linkageFail.getLinkageId());
                        }
                    }

                    // Arguments follow AddLinkageListener's order: id, name, then the added,
                    // modified and delete lists, with conditions before outputs in each pair.
                    baseResultListener.onResultReturn(baseEvent, setLinkageEvent.getLinkageId(),
                            setLinkageEvent.getLinkageName(),
                            setLinkageEvent.getLinkageConditionAddList(),
                            setLinkageEvent.getLinkageOutputAddList(),
                            setLinkageEvent.getLinkageConditionModifyList(),
                            setLinkageEvent.getLinkageOutputModifyList(),
                            linkageConditionDeleteList,
                            linkageOutputDeleteList

                    );
                }
            }
        });
        // The linkage and security checks are independent. If both are non-null, two requests go
        // out on the same model and listener; if both are null, nothing is sent and the listener
        // receives nothing.
        if (linkage != null) {
            setLinkage.setLinkage(linkage, linkageConditionAddList, linkageOutputAddList, linkageConditionModifyList,
                    linkageOutputModifyList, linkageConditionDeleteList, linkageOutputDeleteList);
        }
        // The same six change lists are reused for the security form of the request.
        if (security != null) {
            setLinkage.setSecurity(security, linkageConditionAddList, linkageOutputAddList, linkageConditionModifyList,
                    linkageOutputModifyList, linkageConditionDeleteList, linkageOutputDeleteList);
        }
    }

    //=======================setLinkage  end=======================


    //=======================deleteLinkage  begin=======================
    /**
     * 删除任务
     *
     * @param userName           用户名
     * @param linkageId          任务
     * @param baseResultListener 数据结果监听器
     */
    public static void deleteLinkageTask(String userName, String linkageId, BaseResultListener baseResultListener) {

        // The typed callback is empty; the caller is reached through the raw event listener.
        DeleteLinkage deleteLinkage = new DeleteLinkage(context) {
            @Override
            public void onDeleteLinkageResult(String uid, String linkageId, int result) {

            }
        };
        deleteLinkage.setEventDataListener(baseResultListener);
        // The first argument is an empty string, as in addLinkageTask.
        deleteLinkage.deleteLinkage("", userName, linkageId);
    }

    //=======================deleteLinkage  end=======================


    //=======================activateLinkage   begin=======================
    /**
     * 激活禁用任务
     *
     * @param userName           用户名
     * @param linkageId          任务
     * @param isPause            是否禁用
     * @param baseResultListener 数据结果监听器
     */
    public static void activateLinkageTask(String userName, String linkageId, int isPause, BaseResultListener baseResultListener) {
        // The typed result, serial included, is ignored; only the raw event reaches the caller.
        ActivateLinkage activateLinkage = new ActivateLinkage(context) {
            @Override
            public void onActivateLinkageResult(String uid, long serial, int result) {
            }
        };
        activateLinkage.setEventDataListener(baseResultListener);
        // isPause is passed through as an int; this method does not check its range.
        activateLinkage.startActivateLinkage("", userName, linkageId, isPause);
    }

    //=======================activateLinkage   end=======================

    public static void addSceneBindReport(BaseResultListener.DataListListener dataListListener){
        // A separate report model is built for each call, so every registration gets its own
        // listener.
        SceneBindReport sceneBindReport = new SceneBindReport(context);
        sceneBindReport.acceptSceneBindData(new OnSceneBindFinishListener() {
            @Override
            public void onSceneBindFinish(String uid, boolean isAddSceneBinds, int result, List<SceneBind> sceneBindList, List<BindFail> bindFailList) {
                // Only reports for added members are forwarded; modify reports are left to
                // modifySceneBindReport.
                if (isAddSceneBinds) {
                    // An event is built here because the report gives only a uid and a result
                    // code; 0 fills the middle argument. The data is [sceneBindList,
                    // bindFailList].
                    BaseEvent baseEvent = new BaseEvent(uid, 0, result);
                    Object[] datas = new Object[]{sceneBindList, bindFailList};
                    if (dataListListener != null) {
                        dataListListener.onResultReturn(baseEvent, datas);
                    }
                }
            }

            // Delete reports are ignored here; deleteSceneBindReport handles them.
            @Override
            public void onDeleteSceneBindFinish(String uid, int result, List<String> sceneBindIdList, List<BindFail> bindFailList) {

            }
        });
    }

    public static void modifySceneBindReport(BaseResultListener.DataListListener dataListListener){
        SceneBindReport sceneBindReport = new SceneBindReport(context);
        sceneBindReport.acceptSceneBindData(new OnSceneBindFinishListener() {
            @Override
            public void onSceneBindFinish(String uid, boolean isAddSceneBinds, int result, List<SceneBind> sceneBindList, List<BindFail> bindFailList) {
                // The inverse of the check in addSceneBindReport: only reports that are not
                // additions, meaning modifications, are forwarded.
                if (!isAddSceneBinds) {
                    BaseEvent baseEvent = new BaseEvent(uid, 0, result);
                    Object[] datas = new Object[]{sceneBindList, bindFailList};
                    if (dataListListener != null) {
                        dataListListener.onResultReturn(baseEvent, datas);
                    }
                }
            }

            @Override
            public void onDeleteSceneBindFinish(String uid, int result, List<String> sceneBindIdList, List<BindFail> bindFailList) {

            }
        });
    }

    /**
     * Listens only for delete completions; add and modify reports are ignored.
     */
    public static void deleteSceneBindReport(BaseResultListener.DataListListener dataListListener){
        SceneBindReport sceneBindReport = new SceneBindReport(context);
        sceneBindReport.acceptSceneBindData(new OnSceneBindFinishListener() {
            @Override
            public void onSceneBindFinish(String uid, boolean isAddSceneBinds, int result, List<SceneBind> sceneBindList, List<BindFail> bindFailList) {

            }

            @Override
            public void onDeleteSceneBindFinish(String uid, int result, List<String> sceneBindIdList, List<BindFail> bindFailList) {
                BaseEvent baseEvent = new BaseEvent(uid, 0, result);
                // Data layout: index 0 is the list of deleted scene-bind ids, index 1 is the
                // failures.
                Object[] datas = new Object[]{sceneBindIdList, bindFailList};
                if (dataListListener != null) {
                    dataListListener.onResultReturn(baseEvent, datas);
                }
            }
        });
    }

}
