package com.brivinia.customer.generator;

import java.util.List;

import org.mybatis.generator.api.IntrospectedTable;
import org.mybatis.generator.api.PluginAdapter;
import org.mybatis.generator.api.dom.java.Field;
import org.mybatis.generator.api.dom.java.FullyQualifiedJavaType;
import org.mybatis.generator.api.dom.java.JavaVisibility;
import org.mybatis.generator.api.dom.java.Method;
import org.mybatis.generator.api.dom.java.Parameter;
import org.mybatis.generator.api.dom.java.TopLevelClass;
import org.mybatis.generator.api.dom.xml.Attribute;
import org.mybatis.generator.api.dom.xml.TextElement;
import org.mybatis.generator.api.dom.xml.XmlElement;

/**
 * 分页插件：为每个Example增加limit/offset，并在selectByExample中按其分页
 */
public class LimitOffsetPlugin extends PluginAdapter {

    @Override
    public boolean validate(List<String> warnings) {
        return true;
    }

    @Override
    public boolean modelExampleClassGenerated(TopLevelClass topLevelClass, IntrospectedTable introspectedTable) {
        addProperty(topLevelClass, "limit");
        addProperty(topLevelClass, "offset");
        return true;
    }

    @Override
    public boolean sqlMapSelectByExampleWithoutBLOBsElementGenerated(XmlElement element, IntrospectedTable introspectedTable) {
        XmlElement limit = new XmlElement("if");
        limit.addAttribute(new Attribute("test", "limit != null"));
        limit.addElement(new TextElement("limit <if test=\"offset != null\">#{offset}, </if>#{limit}"));
        element.addElement(limit);
        return true;
    }

    private void addProperty(TopLevelClass topLevelClass, String name) {
        FullyQualifiedJavaType type = FullyQualifiedJavaType.getIntInstance().getPrimitiveTypeWrapper();
        Field field = new Field(name, type);
        field.setVisibility(JavaVisibility.PRIVATE);
        topLevelClass.addField(field);

        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Method setter = new Method("set" + suffix);
        setter.setVisibility(JavaVisibility.PUBLIC);
        setter.addParameter(new Parameter(type, name));
        setter.addBodyLine("this." + name + " = " + name + ";");
        topLevelClass.addMethod(setter);

        Method getter = new Method("get" + suffix);
        getter.setVisibility(JavaVisibility.PUBLIC);
        getter.setReturnType(type);
        getter.addBodyLine("return " + name + ";");
        topLevelClass.addMethod(getter);
    }
}
